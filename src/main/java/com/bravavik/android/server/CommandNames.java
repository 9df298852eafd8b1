package com.bravavik.android.server;

/**
 * Full addresses of the SDK server's sandbox commands ("GetMidasOfferid", "PayInfoEncode"): the
 * configured server (YSDK_URL) followed by /sandbox/ and the command name.
 */
public class CommandNames {
    public static String getUrl(String cmd) {
        return com.tencent.ysdk.shell.framework.g.YsdkConfIni.getString("YSDK_URL", "") + "/sandbox/" + cmd;
    }
}
