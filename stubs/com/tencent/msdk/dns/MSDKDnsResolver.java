/*
 * Stand-in for the HTTPDNS SDK (a name-resolution service's client, not rebuilt here): resolves a
 * host name with the system resolver and answers "ipv4;ipv6" with "0" for a part it has none of;
 * a literal address needs no resolving and answers "0;0".
 */
package com.tencent.msdk.dns;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;

public class MSDKDnsResolver {
    private static final MSDKDnsResolver INSTANCE = new MSDKDnsResolver();
    private String openId;

    public static MSDKDnsResolver getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, boolean debug, int timeoutMillis) {
    }

    public void WGSetDnsOpenId(String openId) {
        this.openId = openId;
    }

    public String getAddrByName(String host) {
        if (host == null || host.isEmpty() || host.matches("[0-9.]+") || host.contains(":")) {
            return "0;0";
        }
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address instanceof Inet4Address) {
                    return address.getHostAddress() + ";0";
                }
            }
        } catch (Exception e) {
            // not resolvable here
        }
        return "0;0";
    }
}
