/*
 * Keeps at most one YsdkConfig per level name in a static map and answers queries against it.
 * addConfig takes the class lock and calls putConfig, which keeps the newer version for each
 * level. getConfig picks the most specific stored level, and isInAnyWhiteList checks every stored
 * config.
 */
package com.bravavik.android.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bravavik.android.log.Logger2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class YsdkConfigManager {
    /**
     * Keys are level names such as "openid", "appid" and "all". Any other level string from the
     * JSON, including "", is stored as well.
     */
    public static final Map configs = new HashMap();

    public volatile static YsdkConfigManager instance = null;

    // The most specific level wins: openid, then appid, then all.
    public final YsdkConfig getConfig() {
        if (configs.isEmpty()) {
            return YsdkConfig.DEFAULT;
        }

        String config = "all";
        if (configs.containsKey("openid")) {
            config = "openid";
        } else if (configs.containsKey("appid")) {
            config = "appid";
        } else if (configs.containsKey("all")) {
            config = "all";
        } else {
            // A map that holds only other levels, for example just "", falls back to DEFAULT here,
            // though isInAnyWhiteList still checks those configs.
            return YsdkConfig.DEFAULT;
        }
        return (YsdkConfig) configs.get(config);
    }

    public static YsdkConfigManager getInstance() {
        if (instance == null) {
            synchronized (YsdkConfigManager.class) {
                if (instance == null) {
                    instance = new YsdkConfigManager();
                }
            }
        }
        return instance;
    }

    // A stored config is only replaced by one of the same level with an equal or higher version.
    public final void putConfig(@NonNull YsdkConfig config) {
        if (!configs.containsKey(config.getConfigLevel())) {
            configs.put(config.getConfigLevel(), config);
        } else {
            final YsdkConfig oldConfig = (YsdkConfig)configs.get(config.getConfigLevel());
            // Ties replace: a stored version 3 is replaced by an incoming version 3, while an
            // incoming version 2 is dropped.
            if ( oldConfig.getConfigVersion() <= config.getConfigVersion()) {
                configs.put(config.getConfigLevel(), config);
            }
        }
    }

    public boolean isInAnyWhiteList(String guid) {
        if (TextUtils.isEmpty(guid)) {
            return false;
        }
        if (configs.isEmpty()) {
            return false;
        }
        // Map order is unspecified, but the answer does not depend on it, since any match returns
        // true.
        Set configSet = configs.entrySet();
        for (Iterator localIterator = configSet.iterator(); localIterator.hasNext(); ) {
            Map.Entry item = (Map.Entry)localIterator.next();
            if (item == null) {
                continue;
            }
            YsdkConfig value = (YsdkConfig)item.getValue();
            if (value.isWhiteListed(guid)) {
                return true;
            }

        }
        return false;
    }

    public void addConfig(YsdkConfig config) {
        // putConfig has no lock of its own; this method wraps it in the same class lock that
        // getInstance uses.
        synchronized (YsdkConfigManager.class) {
            if (config == null) {
                return;
            }
            Logger2.i("YSDK.YSDKConfigManager", "addYSDKConfig config= " + config.toString());
            putConfig(config);
        }
    }

    public boolean isCloudChannelSwitch() {
        return getConfig().isCloudChannelSwitch();
    }
}
