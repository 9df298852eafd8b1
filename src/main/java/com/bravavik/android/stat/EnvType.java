/*
 * Picks the environment label used in reports by checking in order: a sandbox login gives "jiwan",
 * a cloud environment gives "cloudgame", a closed login mode gives "bbg", and anything else gives
 * "normal".
 */
package com.bravavik.android.stat;

import com.bravavik.android.cglogin.LoginStateChecks;
import com.bravavik.android.freelogin.FreeLoginManager;
import com.bravavik.android.jiwan.LoginManager;

public class EnvType {
    public static String getEnvType() {
        // The order settles overlaps: a sandbox session that is also a cloud environment is
        // labelled "jiwan".
        if (LoginManager.getInstance().isSandbox()) {
            return "jiwan";
        } else if (FreeLoginManager.getInstance().isCloudEnv()) {
            return "cloudgame";
        } else if (LoginStateChecks.isStateClosed(FreeLoginManager.getInstance()
                .getCgInfo().getLoginMode())) {
            return "bbg";
        }
        //正常的环境
        return "normal";
    }
}
