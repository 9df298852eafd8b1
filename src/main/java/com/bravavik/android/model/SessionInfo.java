/*
 * Holds a session's platform, app id, app key, channel and type as plain public fields.
 */
package com.bravavik.android.model;

import com.tencent.ysdk.framework.common.ePlatform;

public class SessionInfo {
    public ePlatform platform;
    public String appId;
    public String appKey;
    public String channel;
    public int type;
}
