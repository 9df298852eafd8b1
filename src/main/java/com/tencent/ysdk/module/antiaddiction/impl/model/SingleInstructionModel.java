package com.tencent.ysdk.module.antiaddiction.impl.model;

import org.json.JSONObject;

/**
 * One anti-addiction instruction from the server: type 1 a tip, 2 a forced logout, 3 an open-url
 * (real-name registration) step; modal 1 means the player cannot dismiss it.
 */
public class SingleInstructionModel {
    public int type;
    public String title;
    public String msg;
    public int modal;
    public String ruleFamily;
    public String url;

    public SingleInstructionModel(JSONObject json) {
        type = json.optInt("type");
        title = json.optString("title");
        msg = json.optString("msg");
        modal = json.optInt("modal");
        ruleFamily = json.optString("ruleFamily");
        url = json.optString("url");
    }
}
