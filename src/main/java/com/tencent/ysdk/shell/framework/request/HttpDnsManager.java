/*
 * Rewrites request URLs so the hostname is replaced by an address from MSDKDnsResolver, keeping
 * the scheme, port, path, query and fragment. A single lazily created instance initialises the
 * resolver once. resolveUrl leaves the URL unchanged when a system HTTP proxy is set, when the URL
 * cannot be parsed, or when the resolver returns no usable address.
 */
package com.tencent.ysdk.shell.framework.request;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import com.tencent.msdk.dns.MSDKDnsResolver;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.shell.framework.ShellEnvironment;

import java.net.MalformedURLException;
import java.net.URL;

public class HttpDnsManager {

    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    public static volatile HttpDnsManager instance;
    public MSDKDnsResolver resolver;

    /**
     * In debuggable builds this first warns when cleartext HTTP is disabled, then initialises the
     * shared resolver and clears its open id.
     */
    public HttpDnsManager() {
        if (ShellEnvironment.getInstance().isDebuggable()) {
            checkCleartextTraffic();
        }
        MSDKDnsResolver.getInstance().init(ShellEnvironment.getInstance().getContext(), "appkey",
                ShellEnvironment.getInstance().isDebuggable(), 1000);
        resolver = MSDKDnsResolver.getInstance();
        resolver.WGSetDnsOpenId(null);
    }

    public static HttpDnsManager getInstance() {
        if (instance == null) {
            synchronized (HttpDnsManager.class) {
                if (instance == null) {
                    instance = new HttpDnsManager();
                }
            }
        }
        instance.resolveUrl("");
        return instance;
    }

    /**
     * Checks only apps targeting API 28 or higher, and logs an error when
     * FLAG_USES_CLEARTEXT_TRAFFIC is clear. Lookup failures are printed, not thrown.
     */
    private void checkCleartextTraffic() {
        try {
            ApplicationInfo applicationInfo = ShellEnvironment.getInstance().getContext().getPackageManager().getApplicationInfo(
                    ShellEnvironment.getInstance().getContext().getPackageName(), 0);
            if (applicationInfo.targetSdkVersion >= Build.VERSION_CODES.P) {
                if ((applicationInfo.flags & ApplicationInfo.FLAG_USES_CLEARTEXT_TRAFFIC) == 0) {
                    Logger.e("YSDK_DOCTOR", "注意！！android:usesCleartextTraffic为false，HTTP请求可能无法访问将导致HttpDNS功能异常");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String resolveUrl(String originalUrl) {
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");

        // The resolver is bypassed only when both proxy host and port properties are set.
        if (proxyHost != null && proxyPort != null) {
            return originalUrl;
        }

        URL url;
        try {
            url = new URL(originalUrl);
        } catch (MalformedURLException e) {
            return originalUrl;
        }

        String host = url.getHost();

        String ip = resolver.getAddrByName(host);
        Log.i("HttpDNSManager", ip);
        String[] result = ip.split(";");
        if (2 == result.length) {
            if (!"0".equals(result[0])) {
                originalUrl = url.getProtocol() + "://" + result[0]
                        + (url.getPort() == -1 ? "" : ":" + url.getPort()) + url.getFile()
                        + (url.getRef() == null ? "" : "#" + url.getRef());
            }
        }

        return originalUrl;
    }
}
