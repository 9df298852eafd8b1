package com.bravavik.android.user;

import com.bravavik.android.log.Logger2;
import com.tencent.ysdk.shell.framework.task.ProgressTask;

/**
 * "YSDKAutoLogin": after a QQ or WX sign-in, re-verifies the stored record every period. Each
 * sign-in success schedules a fresh task; a run whose network error is swallowed counts one
 * attempt (increment), and the task stops after MAX_ATTEMPTS of them.
 */
public class AutoLoginTask extends ProgressTask {
    public static final int MAX_ATTEMPTS = 3;

    public AutoLoginTask() {
        super("YSDKAutoLogin");
    }

    @Override
    public int getTotal() {
        return MAX_ATTEMPTS;
    }

    @Override
    public int getBaseline() {
        return MAX_ATTEMPTS - getCount();
    }

    @Override
    public void run() {
        UserModule userModule = UserModule.getInstance();
        Logger2.info("YSDK_LOGIN", "YSDKAutoLogin run, attempts " + getCount());
        if (userModule != null) {
            userModule.loginWithLocalRecord(true);
        }
    }
}
