/*
 * Turns the "ysdk_rules" array into YsdkConfig objects and registers each one with
 * YsdkConfigManager, one array element at a time.
 */
package com.bravavik.android.config;

import androidx.annotation.NonNull;

import com.bravavik.android.log.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YsdkConfigResolver implements ConfigResolver {

    @Override
    public void resolve(@NonNull JSONArray rawData) {
        // Any exception, such as an element that is not a JSON object, is logged and stops the
        // loop; elements before it have already been added.
        try {
            resolveArray(rawData);
        } catch (Exception e) {
            Logger2.warn("YSDK.YSDKConfigResolver", "resolve fail " + e.getMessage());
        }
    }
    public final void resolveItem(JSONObject raw) {
        if (raw == null) {
            return;
        }
        final YsdkConfig config = YsdkConfig.fromJson(raw);
        YsdkConfigManager.getInstance().addConfig(config);
    }
    public final void resolveArray(JSONArray array) throws JSONException {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i ++) {
            resolveItem(array.getJSONObject(i));
        }
    }

}
