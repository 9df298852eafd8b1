/*
 * Fetches one ad description from the server, waits for a qualifying login, then either shows the
 * ad as a full-screen overlay or only reports it as cached. loadAdInfo stores a usable AdInfo and
 * creates the login listener. A successful login of type 0 queues a floating-window task, which
 * posts showOrCacheAd onto the activity's UI thread. adInfo and loginListener live on the
 * process-wide singleton, so nothing is shown until loadAdInfo has received a usable response.
 */
package com.bravavik.android.k0;

import android.text.TextUtils;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.ad3.AdInfo;
import com.bravavik.android.ad3.AdInfoRequest;
import com.bravavik.android.ad3.AdInfoResponse;
import com.bravavik.android.login.LoginManager;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.request.ResponseListener;
import com.tencent.ysdk.shell.framework.request.RequestSender;

import java.util.HashMap;

public class AdManager {
    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls still produce one
     * manager.
     */
    public static AdManager instance;
    public AdInfo adInfo;
    public AdLoginListener loginListener;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void loadAdInfo() {
        Logger2.info("AD_Module", "load ADinfo ");
        // The response arrives asynchronously. A nonzero ret, or an AdInfo without an action or
        // picture URL, leaves any earlier adInfo in place.
        RequestSender.getInstance().enqueue(new AdInfoRequest(new ResponseListener<AdInfoResponse>() {
            @Override
            public void onResponse(AdInfoResponse adInfoResponse) {
                Logger2.debug(adInfoResponse.toString());
                if (adInfoResponse.ret != 0) {
                    Logger2.error("AD_Module", "load ad get bad response, don't show ad");
                } else if (!TextUtils.isEmpty(adInfoResponse.adInfo.getAction()) && !TextUtils.isEmpty(adInfoResponse.adInfo.getPicUrl())) {
                    AdManager.this.adInfo = adInfoResponse.adInfo;
                    // Built only once because its constructor registers it with LoginManager. A
                    // second loadAdInfo replaces adInfo without registering a duplicate listener.
                    if (AdManager.this.loginListener == null) {
                        AdManager.this.loginListener = new AdLoginListener();
                    }
                } else {
                    Logger2.warn("AD_Module", "load ad get null response, can't show ad");
                }
            }
        }));
    }

    public void showOrCacheAd() {
        String str;
        if (adInfo == null || TextUtils.isEmpty(adInfo.getPicUrl()) || TextUtils.isEmpty(adInfo.getAction())) {
            Logger2.warn("AD_Module", "ADinfo not find");
            return;
        }
        long time = System.currentTimeMillis();
        // The display window is the open interval between start and end time, compared against
        // System.currentTimeMillis(). Example: with start 1000 and end 2000, the overlay shows at
        // 1500, while at 1000 or 2000 the ad is only reported as cached.
        if (time <= adInfo.getStartTime() || time >= adInfo.getEndTime()) {
            HashMap hashMap = new HashMap();
            hashMap.put("ACTION_URL", adInfo.getAction());
            hashMap.put("IMAGE_URL", adInfo.getPicUrl());
            AdReporter.reportWithLogin("YSDK_AD_CACHE_AD", 0, "", hashMap);
            str = "cache ADinfo ";
        } else {
            new AdOverlay(adInfo.getPicUrl(), adInfo.getAction()).show();
            HashMap hashMap2 = new HashMap();
            hashMap2.put("ACTION_URL", adInfo.getAction());
            hashMap2.put("IMAGE_URL", adInfo.getPicUrl());
            AdReporter.reportWithLogin("YSDK_AD_SHOW_AD", 0, "", hashMap2);
            str = "show ADinfo ";
        }
        Logger2.info("AD_Module", str);
    }

    public final void postShowAd() {
        // Moves onto the activity's UI thread because showOrCacheAd adds views through the window
        // manager.
        com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.this.showOrCacheAd();
            }
        });
    }

    public class AdLoginListener implements com.bravavik.android.login.LoginListener {
        public AdLoginListener() {
            LoginManager.addLoginListener(this);
        }

        @Override
        public void OnLoginNotify(UserLoginRet userLoginRet) {
            if (userLoginRet != null) {
                // Both ret and flag must be 0 for the ad to proceed. A null result is ignored
                // without logging.
                if (userLoginRet.ret != 0 || userLoginRet.flag != 0) {
                    Logger2.warn("AD_Module", "ADinfo login Fail");
                    return;
                }
                Logger2.info("AD_Module", "ADinfo login Type" + userLoginRet.getLoginType());
                if (userLoginRet.getLoginType() == 0) {
                    // The ad is not shown directly. It is handed to the shared floating-window
                    // queue with priority 3, and the overlay is posted only when the queue
                    // executes the task.
                    com.tencent.ysdk.shell.framework.floatingwindow.FloatingWindowQueue.getInstance().enqueue(new com.tencent.ysdk.shell.framework.floatingwindow.FloatingWindowTask() {
                        @Override
                        public int getPriority() {
                            return 3;
                        }

                        @Override
                        public void execute() {
                            AdManager.this.postShowAd();
                        }
                    });
                }
            }
        }
    }
}
