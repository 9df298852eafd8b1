/*
 * Turns each SDK user and anti-addiction callback into a JSON object of its fields and passes it
 * to the game script through the activity's callJs. Every callback logs first, then builds the
 * JSON, then calls callJs. callJs drops the event when no game activity exists, and otherwise
 * escapes the JSON so it can sit inside a single-quoted script string.
 */
package com.bravavik.android.ysdk;

import android.util.Log;

import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's listener for the SDK's user and anti-addiction callbacks. Each result goes to the
 * game's script as JSON: window.ysdkSDK.instance.<callback>('<json>').
 */
public class YSDKUserListener implements UserListener, AntiAddictListener {

    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        Log.e(AppActivity.logTag, "YSDK OnLoginNotify: " + ret);
        JSONObject json = new JSONObject();
        try {
            // A JSONException partway through keeps the fields put so far, and the callback still
            // goes out with that partial object.
            json.put("ret", ret.ret);
            json.put("flag", ret.flag);
            json.put("msg", ret.msg);
            json.put("platform", ret.platform);
            json.put("open_id", ret.open_id);
            json.put("nick_name", ret.nick_name);
            json.put("pf", ret.pf);
            json.put("pf_key", ret.pf_key);
            // These values come from getters, and the JSON includes the access and pay tokens, so
            // the script receives both.
            json.put("login_type", ret.getLoginType());
            json.put("user_type", ret.getUserType());
            json.put("reg_channel", ret.getRegChannel());
            json.put("access_token", ret.getAccessToken());
            json.put("pay_token", ret.getPayToken());
            json.put("has_addict_instructions", ret.hasAddictInstructions);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJs("OnLoginNotify", json);
    }

    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        Log.e(AppActivity.logTag, "YSDK OnWakeupNotify: " + ret);
        JSONObject json = new JSONObject();
        try {
            json.put("ret", ret.ret);
            json.put("flag", ret.flag);
            json.put("platform", ret.platform);
            json.put("open_id", ret.open_id);
            json.put("media_tag_name", ret.media_tag_name);
            json.put("message_ext", ret.message_ext);
            json.put("country", ret.country);
            json.put("lang", ret.lang);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJs("OnWakeupNotify", json);
    }

    @Override
    public void OnRelationNotify(UserRelationRet ret) {
        Log.e(AppActivity.logTag, "YSDK OnRelationNotify: " + ret);
        JSONObject json = new JSONObject();
        try {
            json.put("ret", ret.ret);
            json.put("flag", ret.flag);
            json.put("msg", ret.msg);
            json.put("platform", ret.platform);
            json.put("info_type", ret.info_type);
            // Only the first person in the list is sent; with an empty list, the open id, nick
            // name, gender and picture keys are left out.
            PersonInfo person = ret.persons.isEmpty() ? null : ret.persons.firstElement();
            if (person != null) {
                json.put("open_id", person.openId);
                json.put("nick_name", person.nickName);
                json.put("gender", person.gender);
                json.put("picture", person.pictureMiddle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJs("OnRelationNotify", json);
    }

    @Override
    public void OnLoginLimitNotify(AntiAddictRet ret) {
        Log.e(AppActivity.logTag, "YSDK OnLoginLimitNotify: " + ret);
        // Login-limit and time-limit results share toJson, so the script sees the same keys for
        // both.
        callJs("OnLoginLimitNotify", toJson(ret));
    }

    @Override
    public void OnTimeLimitNotify(AntiAddictRet ret) {
        Log.e(AppActivity.logTag, "YSDK OnTimeLimitNotify: " + ret);
        callJs("OnTimeLimitNotify", toJson(ret));
    }

    private static JSONObject toJson(AntiAddictRet ret) {
        JSONObject json = new JSONObject();
        try {
            json.put("ret", ret.ret);
            json.put("type", ret.type);
            json.put("title", ret.title);
            json.put("content", ret.content);
            json.put("modal", ret.modal);
            // ruleFamily and traceId go out under snake_case keys.
            json.put("rule_family", ret.ruleFamily);
            json.put("url", ret.url);
            json.put("trace_id", ret.traceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private static void callJs(String method, JSONObject json) {
        // The callback is dropped, not queued, when there is no game activity, so an event that
        // arrives before the activity exists is lost.
        if (AppActivity.pAppActivity == null) {
            Log.e(AppActivity.logTag, "YSDK " + method + ": no game activity");
            return;
        }
        // For example, the JSON {"ret":0} is escaped to {\"ret\":0}, so the script becomes
        // window.ysdkSDK.instance.OnLoginNotify('{\"ret\":0}'); and the string the script receives
        // is again {"ret":0}.
        AppActivity.pAppActivity.callJs("window.ysdkSDK.instance." + method + "('" + escapeJs(json.toString()) + "');");
    }

    /**
     * Same escaping as AdSdk.escapeJs: null becomes "null".
     */
    private static String escapeJs(String value) {
        String text = String.valueOf(value);
        StringBuilder out = new StringBuilder(text.length());
        for (char ch : text.toCharArray()) {
            // Backslash and both kinds of quote get a leading backslash, so the text can't end the
            // single-quoted string early.
            if (ch == '\\' || ch == '\'' || ch == '"') {
                out.append('\\').append(ch);
            } else if (ch < 0x20 || ch == 0x2028 || ch == 0x2029 || ch == '<' || ch == '>') {
                out.append(String.format("\\u%04x", (int) ch));
            } else {
                out.append(ch);
            }
        }
        return out.toString();
    }
}
