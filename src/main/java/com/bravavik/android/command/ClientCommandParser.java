/*
 * Parses a JSON envelope with eventType, data and traceId and passes the first two to
 * ClientCommandFactory. It drops commands whose traceId has already been seen. Null input,
 * malformed JSON, duplicate trace IDs and exceptions from command construction all yield
 * DefaultCommand.
 */
package com.bravavik.android.command;

import android.text.TextUtils;

import com.bravavik.android.log.Logger2;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * 客户端命令解析器
 */
public class ClientCommandParser {

    /**
     * Static, so it is shared by every parser instance; entries are only ever added here.
     */
    public static final Set executedTraceIds = new HashSet();

    public ClientCommand parse(String data) {
        if (data == null) {
            return DefaultCommand.getInstance();
        }

        try {
            JSONObject jObj = new JSONObject(data);
            String eventType = jObj.optString("eventType");
            String clientCmd = jObj.optString("data");
            // 记录执行ID，避免重复执行
            String traceId = jObj.optString("traceId");
            // A missing or empty traceId skips deduplication, so such commands are never treated
            // as repeats.
            if (!TextUtils.isEmpty(traceId) && executedTraceIds.contains(traceId)) {
                Logger2.info("YSDK_CG_LOGIN","this command is executed:" + traceId);
                // 重复指令None动作
                return DefaultCommand.getInstance();
            } else if(!TextUtils.isEmpty(traceId)){
                // The ID is recorded before the command is built. If construction then throws, a
                // resend with the same ID is still dropped.
                executedTraceIds.add(traceId);
                Logger2.info("YSDK_CG_LOGIN","add this command:" + traceId);
            }
            return ClientCommandFactory.create(eventType, clientCmd);
        } catch (Exception e) {
            Logger2.error("YSDK_CG_LOGIN","parse client event fail." + e.getMessage());
        }

        return DefaultCommand.getInstance();
    }
}
