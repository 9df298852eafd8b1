/*
 * Builds a remote event payload from a subclass's event type and data: both go into a JSON object
 * whose text is passed through HexUtil.stringToHex. getPayload wraps buildPayload, logs any
 * exception and then returns "none".
 */
package com.bravavik.android.event;

import android.text.TextUtils;

import com.bravavik.android.crypto.HexUtil;
import com.bravavik.android.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程事件抽象类
 */
public abstract class AbstractRemoteEvent implements RemoteEvent {

    /**
     * 构造远程事件载荷
     */
    public final String buildPayload() throws JSONException {
        String eventType = this.getEventType();
        String data = this.getData();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("eventType", eventType);
        // data is stored as a string, so a data JSON such as {"a":1} appears escaped inside the
        // envelope rather than as a nested object; with null data the key is left out.
        jsonObject.put("data", data);

        String dataStr = jsonObject.toString();
        if (TextUtils.isEmpty(dataStr)) {
            return "";
        }

        return HexUtil.stringToHex(dataStr);
    }

    public final String getPayload() {
        try {
            return buildPayload();
        } catch (Exception e) {
            Logger2.log("YSDK.AbstractRemoteEvent", e.getMessage());
            return "none";
        }
    }
}
