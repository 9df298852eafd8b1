/*
 * Singleton facade for the launch gift API that forwards each call to the module ModuleManager has
 * registered under "launchGift". The module is looked up lazily and cached once a match is found.
 * While none exists, checkLaunchGift answers false and the other calls do nothing.
 */
package com.bravavik.android.launchgift;

import com.bravavik.android.startup.ModuleBase;
import com.bravavik.android.startup.ModuleManager;
import com.tencent.ysdk.module.launchgift.ILaunchGiftApi;
import com.tencent.ysdk.module.launchgift.OnLaunchGiftListener;

public class LaunchGiftManager implements ILaunchGiftApi {

    public static volatile LaunchGiftManager instance = null;
    public LaunchGiftModule module = null;

    /**
     * Double-checked locking on a volatile field creates at most one instance.
     */
    public static LaunchGiftManager getInstance() {
        if (LaunchGiftManager.instance == null) {
            synchronized (LaunchGiftManager.class) {
                if (LaunchGiftManager.instance == null) {
                    LaunchGiftManager.instance = new LaunchGiftManager();
                }
            }
        }
        return LaunchGiftManager.instance;
    }

    public final LaunchGiftModule getModule() {
        if (module != null) {
            return module;
        }
        ModuleManager moduleManager = ModuleManager.getInstance();
        if (moduleManager != null) {
            ModuleBase moduleBase = moduleManager.getModule("launchGift");
            // The registered ModuleBase must also implement LaunchGiftModule; otherwise the field
            // stays null and the lookup is retried on every call.
            if (moduleBase instanceof LaunchGiftModule) {
                module = (LaunchGiftModule) moduleBase;
            }
        }
        return module;
    }

    @Override
    public boolean checkLaunchGift() {
        LaunchGiftModule myModule = getModule();
        if (myModule != null) {
            return myModule.checkLaunchGift();
        }
        // With no module, the answer is that there is no launch gift.
        return false;
    }

    @Override
    public void regOnLaunchGiftListener(OnLaunchGiftListener listener) {
        LaunchGiftModule myModule = getModule();
        if (myModule != null) {
            myModule.regOnLaunchGiftListener(listener);
        }
    }

    @Override
    public void setGameUID(String uid) {
        LaunchGiftModule myModule = getModule();
        if (myModule != null) {
            myModule.setGameUID(uid);
        }
    }

    @Override
    public void showLaunchGiftView() {
        LaunchGiftModule myModule = getModule();
        if (myModule != null) {
            myModule.showLaunchGiftView();
        }
    }
}
