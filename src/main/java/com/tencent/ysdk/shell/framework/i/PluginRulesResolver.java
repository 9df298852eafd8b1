/*
 * Logs each element of the received plugin-rules array with its index; the rules are not stored or
 * applied.
 */
package com.tencent.ysdk.shell.framework.i;

import androidx.annotation.NonNull;

import com.bravavik.android.config.ConfigResolver;
import com.bravavik.android.log.Logger2;

import org.json.JSONArray;

/**
 * "plugin_rules" 的解析: 逐条记录云端下发的插件规则
 */
public class PluginRulesResolver implements ConfigResolver {

    @Override
    public void resolve(@NonNull JSONArray rawData) {
        for (int i = 0; i < rawData.length(); i++) {
            Logger2.info("YSDK.PluginRules", "plugin rule " + i + ": " + rawData.opt(i));
        }
    }
}
