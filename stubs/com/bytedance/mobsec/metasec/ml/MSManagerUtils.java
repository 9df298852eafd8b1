/* Stand-in for the MetaSec risk-control SDK's registry (an outside risk service): one manager per app id. */
package com.bytedance.mobsec.metasec.ml;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MSManagerUtils {
    private static final Map<String, MSManager> MANAGERS = new ConcurrentHashMap<>();

    public static void init(Context context, MSConfig config) {
        MANAGERS.put(config.appId, new MSManager(context.getPackageName(), config));
    }

    /** The manager of this app id, or null before init. */
    public static MSManager get(String appId) {
        return MANAGERS.get(appId);
    }
}
