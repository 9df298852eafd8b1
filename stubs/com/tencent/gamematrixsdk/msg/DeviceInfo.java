/*
 * Stand-in for the cloud-game client SDK (a host program's client, not rebuilt here): the
 * player's real device facts.
 */
package com.tencent.gamematrixsdk.msg;

public class DeviceInfo {
    public String qimei;
    public String imei;
    public String type;
    public String uevent;
    public String extra;
}
