package com.xl.lrbattle.hive;

import com.hive.AuthV4;
import com.hive.ResultAPI;
import com.xl.lrbattle.StarSDK;
import java.util.HashMap;
import java.util.Map;

public class StarSDK_hive extends StarSDK {

	///////////////////////////////////////////////////////////////////////////////////////
	// Conflict
	
	private void showConflict(Map<String, Object> player_initData, long uid, HashMap<String, Object> initGameData) {
		log("showConflict");
		
		Map<String, Object> conflict_ext = new HashMap<String, Object>();
        conflict_ext.put("player_id", uid);
        conflict_ext.put("game_data", initGameData);
    	
        // Passes the player's data plus an extra map holding this device's uid and game data, so
        // the conflict dialog can offer both accounts.
        AuthV4.INSTANCE.showConflictSelection(player_initData, conflict_ext, new AuthV4.AuthV4SignInListener() {
			@Override
			public void onAuthV4SignIn(ResultAPI resultAPI, AuthV4.PlayerInfo playerInfo2) {
				log("showConflict", "onAuthV4SignIn.code:" + String.valueOf(resultAPI.getCode()));
				if (resultAPI.getCode() == ResultAPI.Code.Success) 
				{
					// Only a successful selection triggers logout, with "0"; any other result code
					// leaves the session as is.
					SendLogoutMessage("0");
				}
			}
		});
	}

}
