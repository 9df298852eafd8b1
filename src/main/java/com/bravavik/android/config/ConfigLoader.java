/*
 * Starts a config request and feeds a successful reply into ConfigDispatcher. requestConfig
 * enqueues a ConfigRequest that carries a ConfigCallback. When the reply arrives, the callback
 * logs it, drops replies with a non-zero code or no JSON, and passes the JSON to a new dispatcher.
 */
package com.bravavik.android.config;

import com.bravavik.android.common.LockHolder;
import com.bravavik.android.request.ConfigRequest;
import com.bravavik.android.request.ConfigResponse;
import com.tencent.ysdk.shell.framework.request.ResponseListener;
import com.tencent.ysdk.shell.framework.request.RequestSender;

import java.util.HashMap;

import org.json.JSONObject;

public class ConfigLoader {

    public volatile static ConfigLoader instance = null;
    public static ConfigLoader getInstance() {
        if (instance == null) {
            // The lock is the LockHolder class object, not ConfigLoader's own class.
            synchronized (LockHolder.class) {
                if (instance == null) {
                    instance = new ConfigLoader();
                }
            }
        }
        return instance;
    }

    public void requestConfig(int configType) {
        // Only types 0 and 1 send a request, and both send the same one; any other value does
        // nothing.
        if (configType == 0 || configType == 1) {
            final ConfigCallback callback = new ConfigCallback();
            final ConfigRequest request = new ConfigRequest(callback);
            com.tencent.ysdk.shell.framework.i.ConfigRequestLog.markStart();
            RequestSender.getInstance().enqueue(request);
        }

    }
    public static class ConfigCallback implements ResponseListener {
        public void onResponse(ConfigResponse response) {
            HashMap result = new HashMap();
            // The raw reply is logged before the code check, so failed replies are logged too; a
            // null raw response is logged as an empty string.
            result.put("response", response.getRawResponse() != null ? response.getRawResponse().toString() : "");
            com.tencent.ysdk.shell.framework.i.ConfigRequestLog.logReply(result);

            if (response.code != 0) {
                return;
            }
            JSONObject rspJson = response.getJsonData();
            if (rspJson == null) {
                return;
            }
            final ConfigDispatcher dispatcher = new ConfigDispatcher();
            dispatcher.resolveConfig(rspJson);
        }

        @Override
        public void onResponse(Object response) {
            onResponse((ConfigResponse) response);
        }
    }

}
