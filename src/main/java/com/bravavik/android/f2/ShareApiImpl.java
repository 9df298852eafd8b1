/*
 * Exposes the sharing API as one process-wide instance that forwards every call to a share module
 * looked up by name from ModuleManager. The module is fetched on first use and cached once it is
 * found and implements ShareDelegate. Until then each call logs that the module is unavailable and
 * returns without acting, with checkWXCallBack answering false. Calls only succeed once the module
 * is registered with ModuleManager.
 */
package com.bravavik.android.f2;

import android.content.Intent;
import android.graphics.Bitmap;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.common.ErrorMessages;
import com.bravavik.android.startup.ModuleBase;
import com.bravavik.android.startup.ModuleManager;
import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.module.share.IShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;

@YSDKSupportVersion("1.3.7")
public class ShareApiImpl implements IShareApi {
    /**
     * Holds the single instance; volatile so that threads reading it without the lock see a fully
     * built object.
     */
    public static volatile ShareApiImpl sInstance;
    /**
     * Stays null until a lookup succeeds, so a missing module is looked up again on each later
     * call.
     */
    public ShareDelegate shareDelegate = null;

    /**
     * Returns the cached delegate when set; otherwise asks ModuleManager for the module named
     * share and caches it only if it implements ShareDelegate.
     */
    public final ShareDelegate getShareDelegate() {
        ShareDelegate shareDelegate = this.shareDelegate;
        if (shareDelegate != null) {
            return shareDelegate;
        }
        // A null manager or a module of another type leaves the field null, which the callers
        // treat as unavailable.
        ModuleManager moduleManager = ModuleManager.getInstance();
        if (moduleManager != null) {
            ModuleBase module = moduleManager.getModule("share");
            if (module instanceof ShareDelegate) {
                this.shareDelegate = (ShareDelegate) module;
            }
        }
        return this.shareDelegate;
    }

    /**
     * Creates the instance at most once, checking again inside the class lock in case another
     * thread got there first.
     */
    public static ShareApiImpl getInstance() {
        if (sInstance == null) {
            synchronized (ShareApiImpl.class) {
                if (sInstance == null) {
                    sInstance = new ShareApiImpl();
                }
            }
        }
        return sInstance;
    }

    @Override // com.tencent.ysdk.module.share.IShareApi
    public void captureScreen() {
        ShareDelegate shareDelegate = getShareDelegate();
        if (shareDelegate != null) {
            shareDelegate.captureScreen();
        } else {
            Logger2.log("YSDK", ErrorMessages.moduleUnavailable("captureScreen"));
        }
    }

    @Override // com.tencent.ysdk.module.share.IShareApi
    public boolean checkWXCallBack(Intent intent) {
        ShareDelegate shareDelegate = getShareDelegate();
        if (shareDelegate != null) {
            return shareDelegate.checkWXCallBack(intent);
        }
        Logger2.log("YSDK", ErrorMessages.moduleUnavailable("checkWXCallBack"));
        return false;
    }

    @Override // com.tencent.ysdk.module.share.IShareApi
    public void onActivityResult(int i, int i2, Intent intent) {
        ShareDelegate shareDelegate = getShareDelegate();
        if (shareDelegate != null) {
            shareDelegate.onActivityResult(i, i2, intent);
        } else {
            Logger2.log("YSDK", ErrorMessages.moduleUnavailable("onActivityResult"));
        }
    }

    @Override // com.tencent.ysdk.module.share.IShareApi
    public void regShareCallBack(ShareCallBack shareCallBack) {
        ShareDelegate shareDelegate = getShareDelegate();
        if (shareDelegate != null) {
            shareDelegate.regShareCallBack(shareCallBack);
        } else {
            Logger2.log("YSDK", ErrorMessages.moduleUnavailable("regShareCallBack"));
        }
    }

    @Override // com.tencent.ysdk.module.share.IShareApi
    public void setScreenCapturer(IScreenImageCapturer iScreenImageCapturer) {
        ShareDelegate shareDelegate = getShareDelegate();
        if (shareDelegate != null) {
            shareDelegate.setScreenCapturer(iScreenImageCapturer);
        } else {
            Logger2.log("YSDK", ErrorMessages.moduleUnavailable("setScreenCapturer"));
        }
    }

    @Override // com.tencent.ysdk.module.share.IShareApi
    public void share(Bitmap bitmap, String str, String str2, String str3) {
        ShareDelegate shareDelegate = getShareDelegate();
        if (shareDelegate != null) {
            shareDelegate.share(bitmap, str, str2, str3);
        } else {
            Logger2.log("YSDK", ErrorMessages.moduleUnavailable("share"));
        }
    }

    @Override // com.tencent.ysdk.module.share.IShareApi
    public void shareToQQFriend(Bitmap bitmap, String str, String str2, String str3) {
        ShareDelegate shareDelegate = getShareDelegate();
        if (shareDelegate != null) {
            shareDelegate.shareToQQFriend(bitmap, str, str2, str3);
        } else {
            Logger2.log("YSDK", ErrorMessages.moduleUnavailable("shareToQQFriend"));
        }
    }

    @Override // com.tencent.ysdk.module.share.IShareApi
    public void shareToQZone(Bitmap bitmap, String str, String str2, String str3) {
        ShareDelegate shareDelegate = getShareDelegate();
        if (shareDelegate != null) {
            shareDelegate.shareToQZone(bitmap, str, str2, str3);
        } else {
            Logger2.log("YSDK", ErrorMessages.moduleUnavailable("shareToQZone"));
        }
    }

    @Override // com.tencent.ysdk.module.share.IShareApi
    public void shareToWXFriend(Bitmap bitmap, String str, String str2, String str3) {
        ShareDelegate shareDelegate = getShareDelegate();
        if (shareDelegate != null) {
            shareDelegate.shareToWXFriend(bitmap, str, str2, str3);
        } else {
            Logger2.log("YSDK", ErrorMessages.moduleUnavailable("shareToWXFriend"));
        }
    }

    @Override // com.tencent.ysdk.module.share.IShareApi
    public void shareToWXTimeline(Bitmap bitmap, String str, String str2, String str3) {
        ShareDelegate shareDelegate = getShareDelegate();
        if (shareDelegate != null) {
            shareDelegate.shareToWXTimeline(bitmap, str, str2, str3);
        } else {
            Logger2.log("YSDK", ErrorMessages.moduleUnavailable("shareToWXTimeline"));
        }
    }

    @Override // com.tencent.ysdk.module.share.IShareApi
    public void shareURLToQQFriend(String str, String str2, String str3, String str4, String str5) {
        ShareDelegate shareDelegate = getShareDelegate();
        if (shareDelegate != null) {
            shareDelegate.shareURLToQQFriend(str, str2, str3, str4, str5);
        } else {
            Logger2.log("YSDK", ErrorMessages.moduleUnavailable("shareURLToQQFriend"));
        }
    }

    @Override // com.tencent.ysdk.module.share.IShareApi
    public void shareURLToQZone(String str, String str2, String str3, String str4, String str5) {
        ShareDelegate shareDelegate = getShareDelegate();
        if (shareDelegate != null) {
            shareDelegate.shareURLToQZone(str, str2, str3, str4, str5);
        } else {
            Logger2.log("YSDK", ErrorMessages.moduleUnavailable("shareURLToQZone"));
        }
    }

    @Override // com.tencent.ysdk.module.share.IShareApi
    public void shareURLToWXFriend(String str, String str2, String str3, String str4, String str5) {
        ShareDelegate shareDelegate = getShareDelegate();
        if (shareDelegate != null) {
            shareDelegate.shareURLToWXFriend(str, str2, str3, str4, str5);
        } else {
            Logger2.log("YSDK", ErrorMessages.moduleUnavailable("shareURLToWXFriend"));
        }
    }

    @Override // com.tencent.ysdk.module.share.IShareApi
    public void shareURLToWXTimeline(String str, String str2, String str3, String str4, String str5) {
        ShareDelegate shareDelegate = getShareDelegate();
        if (shareDelegate != null) {
            shareDelegate.shareURLToWXTimeline(str, str2, str3, str4, str5);
        } else {
            Logger2.log("YSDK", ErrorMessages.moduleUnavailable("shareURLToWXTimeline"));
        }
    }
}
