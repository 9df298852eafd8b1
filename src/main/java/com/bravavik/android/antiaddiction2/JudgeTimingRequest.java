/*
 * Carries a sign-in and the seconds played, both fixed in the constructor. getFullUrl puts
 * play_time first, then the URL-encoded token and the platform query. Either reply form is parsed
 * into a JudgeTimingResponse for the callback, which AntiAddictionManager uses to update the
 * allowed duration and run instructions.
 */
package com.bravavik.android.antiaddiction2;

import com.bravavik.android.antiaddiction.AntiAddictionManager;
import com.bravavik.android.net.JsonResponse;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.request.ShellRequest;
import com.tencent.ysdk.shell.framework.request.ResponseListener;

/**
 * Reports the play time of the current sign-in and asks for play-time instructions
 * (/antiaddiction/judge_timing). Both outcomes reach the callback as a JudgeTimingResponse.
 */
public class JudgeTimingRequest extends ShellRequest {
    public UserLoginRet loginRet;
    /**
     * Seconds played, taken by the caller when the request is built. A request that is sent late
     * still reports that earlier value, for example 300 after the first five-minute period.
     */
    public int playTime;
    public ResponseListener callback;

    public JudgeTimingRequest(UserLoginRet loginRet, int playTime, ResponseListener callback) {
        super("/antiaddiction/judge_timing");
        this.loginRet = loginRet;
        this.playTime = playTime;
        this.callback = callback;
    }

    @Override
    public void onReply(int i, JsonResponse jsonResponse) {
        // The reply is parsed and forwarded whatever the status code i is; a null callback drops
        // it.
        JudgeTimingResponse response = new JudgeTimingResponse();
        response.onReply(i, jsonResponse);
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    @Override
    public void onReply(int i, String str) {
        JudgeTimingResponse response = new JudgeTimingResponse();
        response.onReply(i, str);
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    @Override
    public String getFullUrl() {
        try {
            // For example play_time=300&token=<encoded token>, followed by what buildRequestQuery
            // adds for the platform and open id.
            return getUrl() + "?play_time=" + playTime
                    + "&token=" + com.bravavik.android.common.UrlUtils.encode(loginRet.getAccessToken())
                    + buildRequestQuery(ePlatform.getEnum(loginRet.platform), loginRet.open_id);
        } catch (Exception e) {
            // A failure while building the URL is logged, and an empty string is returned as the
            // URL.
            AntiAddictionManager.getInstance().log("judge timing url error " + e);
            return "";
        }
    }
}
