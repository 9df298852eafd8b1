/*
 * Stand-in for the cloud-game client SDK (a host program's client, not rebuilt here): the
 * session's cloud device facts.
 */
package com.tencent.gamematrixsdk.msg;

public class CloudInfo {
    public String deviceId;
    public String identity;
}
