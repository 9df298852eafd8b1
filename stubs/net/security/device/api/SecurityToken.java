/* Stand-in for the Aliyun device-risk SDK's token (an outside risk service). */
package net.security.device.api;

public class SecurityToken {
    public int code;
    public String token;
}
