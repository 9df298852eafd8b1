/*
 * parse first reads the common fields, then fills msgItems from msg_list and the pay switch from
 * pay_switch, but only when ret is 0 and a data object exists. On any other reply the defaults
 * stay: no messages, paying on and no off-message. The static parse maps one message object to a
 * MsgItem and serves both lists.
 */
package com.bravavik.android.request;

import com.bravavik.android.net.JsonResponse;
import com.bravavik.android.log.Logger2;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.request.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The message-box answer: data.msg_list (messages by message_id) and data.pay_switch, whether
 * paying stays on (cached) and the message to show when it is off (cacheData).
 */
public class MsgBoxResponse extends BaseResponse {
    /**
     * Shadows the base class's ret; parse copies the parsed value over, so toString shows it.
     */
    public int ret = -1;
    public HashMap<String, MsgItem> msgItems = new HashMap<>();
    public boolean cached = true;
    public MsgItem cacheData;
    /**
     * The whole reply text, kept even when ret is nonzero so callers can log it.
     */
    public String jsonString = "";

    @Override
    public void parse(JsonResponse rsp) {
        super.parseCommon(rsp);
        ret = super.ret;
        jsonString = rsp.toString();
        if (ret != 0) {
            Logger2.warn("YSDK MSGBOX", jsonString);
            return;
        }
        JSONObject data = rsp.optJSONObject("data");
        if (data == null) {
            return;
        }
        JSONArray list = data.optJSONArray("msg_list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject object = list.optJSONObject(i);
            if (object != null) {
                MsgItem item = parse(object);
                // Keyed by message_id, so a later entry with the same id replaces an earlier one,
                // and entries without an id all share one key.
                msgItems.put(item.getMessageId(), item);
            }
        }
        JSONObject paySwitch = data.optJSONObject("pay_switch");
        if (paySwitch != null) {
            // A missing is_on counts as 1, so paying stays on; only 0 turns it off, and is_on 2,
            // for example, still means on.
            cached = paySwitch.optInt("is_on", 1) != 0;
            JSONObject msg = paySwitch.optJSONObject("msg");
            cacheData = msg == null ? null : parse(msg);
        }
    }

    public String getJsonString() {
        return jsonString;
    }

    /**
     * Absent fields become empty strings or 0, which is what org.json's opt getters return.
     */
    public static MsgItem parse(JSONObject object) {
        MsgItem item = new MsgItem();
        item.setBgPicUrl(object.optString("bg_pic_url"));
        item.setH5Url(object.optString("h5_url"));
        item.setMessageId(object.optString("message_id"));
        item.setMessageType(object.optInt("message_type"));
        item.setPushButtonText(object.optString("push_button_text"));
        item.setPushButtonUrl(object.optString("push_button_url"));
        item.setShowDelaySec(object.optInt("show_delay_sec"));
        item.setShowFrequency(object.optInt("show_frequency"));
        item.setEndTime(object.optLong("end_time"));
        item.setShowType(object.optInt("show_type"));
        item.setText(object.optString("text"));
        item.setTitle(object.optString("title"));
        item.setBussinessId(object.optString("bussiness_id"));
        return item;
    }

    @Override
    public String toString() {
        return "MsgBoxResponse{ret=" + ret + ", msgItems=" + MsgItem.printMsgItemMap(msgItems) + ", payOn=" + cached + "}";
    }
}
