package com.xl.module.retClient.sendMsg;

import org.json.JSONObject;

/** An answer to the game, sent as "StarSDKCallBacks". */
public interface ISendMsgVo {
    JSONObject toJobj();
}
