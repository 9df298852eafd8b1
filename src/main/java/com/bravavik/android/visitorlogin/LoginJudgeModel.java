/*
 * Holds a login judgment parsed from a JSON object: a return code, a trace id and a list of
 * anti-addiction instructions, each built by SingleInstructionModel.
 */
package com.bravavik.android.visitorlogin;

import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginJudgeModel {
    public List instructions;
    /**
     * Stays -1 when the object is null or lacks "ret"; in that case no other key is read.
     */
    public int ret = -1;
    public String traceId;

    public LoginJudgeModel(JSONObject jSONObject) {
        if (jSONObject != null) {
            try {
                if (jSONObject.has("ret")) {
                    this.ret = jSONObject.optInt("ret");
                    if (jSONObject.has("msg")) {
                        jSONObject.optString("msg");
                    }
                    if (jSONObject.has("traceId")) {
                        this.traceId = jSONObject.optString("traceId");
                    }
                    if (jSONObject.has("context")) {
                        jSONObject.optString("context");
                    }
                    if (jSONObject.has("instructions")) {
                        JSONArray optJSONArray = jSONObject.optJSONArray("instructions");
                        // instructions stays null, not empty, when the key is absent or the array
                        // is empty.
                        if (optJSONArray != null && optJSONArray.length() > 0) {
                            this.instructions = new ArrayList();
                            for (int i = 0; i < optJSONArray.length(); i++) {
                                SingleInstructionModel singleInstructionModel = new SingleInstructionModel(optJSONArray.getJSONObject(i));
                                this.instructions.add(singleInstructionModel);
                            }
                        }
                    }
                }
            } catch (Throwable unused) {
                Logger.e("LoginJudgeModel parse json error");
            }
        }
    }
}
