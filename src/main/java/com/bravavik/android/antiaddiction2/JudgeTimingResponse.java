/*
 * Reads a timing-check reply. After the common fields are parsed, a ret of 0 lets it copy traceId,
 * duration and the instructions array into public fields, which the getters return unchanged. Each
 * instructions entry is wrapped in a SingleInstructionModel.
 */
package com.bravavik.android.antiaddiction2;

import com.bravavik.android.antiaddiction.AntiAddictionManager;
import com.bravavik.android.net.JsonResponse;
import com.bravavik.android.log.Logger2;
import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;
import com.tencent.ysdk.shell.framework.request.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields keep their defaults (null, null, 0) unless ret is 0 after super.parseCommon(rsp) and the
 * matching keys are present.
 */
public class JudgeTimingResponse extends BaseResponse {

    public String traceId;
    /**
     * Stays null both when the key is missing and when the array is empty, so callers must test
     * for null rather than for an empty list.
     */
    public List<SingleInstructionModel> instructions;
    public int duration;

    @Override
    public void parse(JsonResponse rsp) {
        AntiAddictionManager.getInstance().log("\u8fd4\u56de\u6570\u636e: " + rsp.toString());
        super.parseCommon(rsp);
        if (this.ret == 0) {
            try {
                if (rsp.has("traceId")) {
                    traceId = rsp.optString("traceId");
                }

                if (rsp.has("context")) {
                    rsp.optString("context");
                }

                if (rsp.has("instructions")) {
                    // getJSONArray and getJSONObject throw JSONException when the value is not an
                    // array or an entry is not an object. The catch then logs and stops, which
                    // keeps any entries already added and skips duration.
                    JSONArray ins = rsp.getJSONArray("instructions");
                    if (ins.length() > 0) {
                        instructions = new ArrayList<>();
                        for (int i = 0; i < ins.length(); i++) {
                            JSONObject item = ins.getJSONObject(i);
                            SingleInstructionModel instruction = new SingleInstructionModel(item);
                            instructions.add(instruction);
                        }
                    }
                }

                if (rsp.has("duration")) {
                    // optInt gives 0 when the value cannot be read as a number.
                    duration = rsp.optInt("duration");
                }
            } catch (JSONException e) {
                Logger2.error( "JudgeTimingResponse parse json error");
            }
        }
    }

    public int getDuration() {
        return duration;
    }

    public List<SingleInstructionModel> getInstructions() {
        return instructions;
    }

    public String getTraceId() {
        return traceId;
    }

}
