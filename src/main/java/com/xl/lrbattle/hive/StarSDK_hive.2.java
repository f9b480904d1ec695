package com.xl.lrbattle.hive;

import com.hive.AuthV4;
import com.hive.ResultAPI;
import com.xl.data.StarProviderType;
import com.xl.lrbattle.StarSDK;
import com.xl.lrbattle.hive.util.Change;
import com.xl.module.retClient.sendMsg.BindConnectVo;
import com.xl.utils.ReqTask;
import com.xl.utils.StarUtils;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StarSDK_hive extends StarSDK {

	@Override
	protected void bindConnect(String LoginType) {
		log("bindConnect");

		final AuthV4.ProviderType pt = Change.toProvider(StarProviderType
				.valueOf(LoginType));
		AuthV4.INSTANCE.connect(pt, new AuthV4.AuthV4ConnectListener() {

			@Override
			public void onAuthV4Connect(ResultAPI result, AuthV4.PlayerInfo info) {

				log("bindConnect",
						"onAuthV4Connect.code:" + String.valueOf(result.getCode()));

				// The result code sent back is 0 when binding succeeds and 2 for any other
				// non-conflict result.
				int cac = 2;
				boolean isSend = true;
				BindConnectVo tmp = new BindConnectVo();

				switch (result.getCode()) {
				case Success:
					// 绑定OPENID成功
					cac = 0;
					break;
				case AuthV4ConflictPlayer:
					String openid = info.getPlayerId() + "";
					String zoneid = extendInfo.userServerId;
					// The request time is in whole seconds since the epoch, and the same value is
					// passed to the signature so the two match.
					int time = (int) (System.currentTimeMillis() / 1000L);
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("openid", openid);
					paramsMap.put("channelid", "0");
					paramsMap.put("zoneid", zoneid);
					paramsMap.put("time", time + "");
					paramsMap.put("sign",
							signUserInfo(openid, "0", zoneid, time));

					String URL = StarUtils.getObjectFromApplicationMetaData(
							currentActivity, "UserInfo_URL").toString();
					new ReqTask(new ReqTask.Delegate() {
						@Override
						public void execute(String re) {
							log("getUserInfo.execute", "re=" + re);
							try {
								JSONObject res = new JSONObject(re);
								// A code of 0 means the server found game data for the conflicting
								// player, so both accounts are shown for the user to choose from.
								if (res.getInt("code") == 0) {
									Map<String, Object> mine = new HashMap<String, Object>();
									// This throws NumberFormatException if the stored openid is
									// not numeric.
									mine.put("player_id",
											Long.parseLong(extendInfo.openid));

									Map<String, Object> data = new HashMap<String, Object>();
									data.put("name", extendInfo.userName);
									data.put("lv", extendInfo.userLv);
									mine.put("game_data", data);

									HashMap<String, Object> server = new HashMap<String, Object>();
									server.put("name", res.get("name"));
									server.put("lv", res.get("lv"));

									showConflict(mine, info.getPlayerId(),
											server);
								} else {
									// 服务器返回非0时直接解决冲突
									AuthV4.INSTANCE.resolveConflict(
											new AuthV4.AuthV4ResolveConflictListener() {
												@Override
												public void onAuthV4ResolveConflict(
														ResultAPI result) {
													log("resolveConflict",
															"onAuthV4ResolveConflict");
												}
											});
								}
							} catch (JSONException e) {
								log("payDelegate", e.toString());
							}
						}
					}, paramsMap, URL, "POST").execute();

					// The conflict case sends nothing here, because the outcome is reported later
					// by the conflict dialog or the resolve call, not by this switch.
					isSend = false;
					break;
				default:
					cac = 2;
					break;
				}
				// Only the success and default cases reach here.
				if (isSend) {

					tmp.setCode(cac);
					StarSDK.getInstance().SendMessage(tmp);
					log("bindConnect", "re=" + tmp.toJobj().toString());
				}
			}
		});
	}

}
