/*
 * Routes each top-level key of a config JSON object to the resolver class registered for it.
 * resolveConfig walks the keys, and dispatchRule looks each key up in the static ruleClasses
 * table, creates a fresh resolver by reflection and hands it that key's array. Keys with no
 * registered class, or whose value is not an array, are skipped without error.
 */
package com.bravavik.android.config;

import android.text.TextUtils;

import com.tencent.ysdk.libware.file.Logger;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigDispatcher {

    /**
     * Maps each key to a resolver class, which needs an accessible no-argument constructor for
     * newInstance to work.
     */
    public final static HashMap ruleClasses = new HashMap();
    static {
        ruleClasses.put("plugin_rules", com.tencent.ysdk.shell.framework.i.PluginRulesResolver.class);
        ruleClasses.put("ysdk_rules", YsdkConfigResolver.class);
    }

    public final void dispatchRule(String key, JSONArray value) {
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        Class firstRule = (Class) ruleClasses.get(key);
        if (firstRule == null) {
            return;
        }
        try {
            Object firstObj = firstRule.newInstance();
            // A registered class that does not implement ConfigResolver is still created, but is
            // then ignored.
            if (firstObj instanceof ConfigResolver) {
                ((ConfigResolver) firstObj).resolve(value);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }
    public void resolveConfig(JSONObject object) {
        if (object == null) {
            return;
        }
        Logger.d("YSDK_NEW_CONFIG", "resolveConfig: " + object.toString());
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONArray targetObj = object.optJSONArray(key);
            dispatchRule(key, targetObj);
        }
    }
}
