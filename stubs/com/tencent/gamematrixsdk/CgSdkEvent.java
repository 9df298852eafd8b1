/*
 * Stand-in for the cloud-game client SDK (a host program's client, not rebuilt here): the
 * listener the game registers for the client's events.
 */
package com.tencent.gamematrixsdk;

import com.tencent.gamematrixsdk.msg.CloudInfo;
import com.tencent.gamematrixsdk.msg.DeviceInfo;

public interface CgSdkEvent {
    void onClientEvent(String clientEvent);

    void onCloudInfo(CloudInfo cloudInfo);

    void onDeviceInfo(DeviceInfo deviceInfo);
}
