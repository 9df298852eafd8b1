/*
 * Holds the current launch gift and the game's listener. Each new gift, and each listener
 * registration, calls notifyListener, which fires only when both a listener and a gift with an id
 * exist. A launching intent goes through updateGiftInfo only when it carries a gift.
 * showLaunchGiftView shows the held gift's title in a toast.
 */
package com.bravavik.android.launchgift;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.bravavik.android.giftinfo.LaunchGiftInfo;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.startup.ModuleBase;
import com.tencent.ysdk.module.launchgift.OnLaunchGiftListener;
import com.tencent.ysdk.shell.framework.ShellEnvironment;

/**
 * The "launchGift" module: keeps the gift the game was launched with (from the launching intent
 * or forwarded gift info), tells the game's listener, and shows the gift once asked.
 */
public class LaunchGiftModuleImpl extends ModuleBase implements LaunchGiftModule {
    public LaunchGiftInfo giftInfo;
    public OnLaunchGiftListener listener;
    public String gameUid = "";

    public LaunchGiftModuleImpl() {
        moduleName = "launchGift";
    }

    @Override
    public boolean checkLaunchGift() {
        // A gift counts only when it has a non-empty id; a gift object with an empty id is treated
        // as no gift.
        return giftInfo != null && !TextUtils.isEmpty(giftInfo.giftId);
    }

    @Override
    public String getGiftId() {
        return giftInfo == null ? "" : giftInfo.giftId;
    }

    @Override
    public String getGiftTitle() {
        return giftInfo == null ? "" : giftInfo.giftTitle;
    }

    @Override
    public void regOnLaunchGiftListener(OnLaunchGiftListener listener) {
        // Registering replays the held gift at once, so a listener added after the gift arrived
        // still hears about it.
        this.listener = listener;
        notifyListener();
    }

    @Override
    public void setGameUID(String uid) {
        gameUid = uid == null ? "" : uid;
    }

    @Override
    public void updateGiftInfo(LaunchGiftInfo info) {
        // Null clears the gift, and the listener is not told. Each non-empty update notifies
        // again, so a listener may hear the same gift more than once.
        giftInfo = info;
        notifyListener();
    }

    @Override
    public void handleIntent(Intent intent) {
        LaunchGiftInfo info = LaunchGiftInfo.fromIntent(intent);
        // An intent without a gift leaves any earlier gift in place.
        if (info != null) {
            updateGiftInfo(info);
        }
    }

    @Override
    public void showLaunchGiftView() {
        if (!checkLaunchGift()) {
            Logger2.info("YSDK LAUNCH GIFT", "no launch gift");
            return;
        }
        Logger2.info("YSDK LAUNCH GIFT", "show gift " + giftInfo.giftId + " for " + gameUid);
        Toast.makeText(ShellEnvironment.getInstance().getContext(), "启动礼包：" + giftInfo.giftTitle, Toast.LENGTH_LONG).show();
    }

    public final void notifyListener() {
        // Both checks are needed, because the listener and the gift can arrive in either order.
        if (listener != null && checkLaunchGift()) {
            listener.onLaunchGift(giftInfo.giftId, giftInfo.giftTitle);
        }
    }
}
