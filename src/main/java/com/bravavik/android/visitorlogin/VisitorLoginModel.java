/*
 * Reads visitor login settings from a JSON object: a switch, a state, two URLs and an optional
 * nested LoginJudgeModel.
 */
package com.bravavik.android.visitorlogin;

import android.text.TextUtils;

import com.tencent.ysdk.libware.file.Logger;

import org.json.JSONObject;

public class VisitorLoginModel {
    public LoginJudgeModel judgeModel;
    public String visitorLoginConfirmUrl;
    public String visitorLoginUrl;
    /**
     * Both ints stay -1 when their keys are missing, and without "visitorSwitch" nothing else is
     * read.
     */
    public int visitorSwitch = -1;
    public int visitorLoginState = -1;

    public VisitorLoginModel(JSONObject jSONObject) {
        if (jSONObject != null) {
            try {
                if (jSONObject.has("visitorSwitch")) {
                    this.visitorSwitch = jSONObject.optInt("visitorSwitch");
                    if (jSONObject.has("visitorLoginUrl")) {
                        this.visitorLoginUrl = jSONObject.optString("visitorLoginUrl");
                    }
                    if (jSONObject.has("visitorLoginState")) {
                        this.visitorLoginState = jSONObject.optInt("visitorLoginState");
                    }
                    if (jSONObject.has("visitorLoginConfirmUrl")) {
                        this.visitorLoginConfirmUrl = jSONObject.optString("visitorLoginConfirmUrl");
                    }
                    if (jSONObject.has("judgeLoginData")) {
                        // judgeLoginData holds JSON as a string and is parsed a second time. An
                        // empty string leaves judgeModel null, and malformed text throws into the
                        // catch below while earlier fields are kept.
                        String optString = jSONObject.optString("judgeLoginData");
                        if (!TextUtils.isEmpty(optString)) {
                            this.judgeModel = new LoginJudgeModel(new JSONObject(optString));
                        }
                    }
                }
            } catch (Throwable unused) {
                Logger.e("VisitorLoginModel parse json error");
            }
        }
    }
}
