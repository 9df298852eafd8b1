/*
 * Serves the immersive icon API by forwarding each call to the module registered as
 * "immersiveIcon", which is found lazily through ModuleManager. getInstance gives one shared
 * manager, and getDelegate finds and caches the module. Each API method does nothing, or returns
 * an empty version, while no such module exists.
 */
package com.bravavik.android.immersiveicon;

import com.bravavik.android.startup.ModuleBase;
import com.bravavik.android.startup.ModuleManager;
import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.module.immersiveicon.IImmersiveIconApi;
import com.tencent.ysdk.module.immersiveicon.OnStateChangeListener;

import java.util.HashMap;

@YSDKSupportVersion("1.3.2")
public class ImmersiveIconManager implements IImmersiveIconApi {

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built manager
     * to other threads.
     */
    public static volatile ImmersiveIconManager instance;

    public ImmersiveIconDelegate delegate = null;

    public static ImmersiveIconManager getInstance() {
        if (instance == null) {
            synchronized (ImmersiveIconManager.class) {
                if (instance == null) {
                    instance = new ImmersiveIconManager();
                }
            }
        }
        return instance;
    }

    //得到真正实现该服务的模块
    public final ImmersiveIconDelegate getDelegate() {
        // Once found, the module is cached. While the lookup fails, null is returned and the
        // lookup runs again on the next call, so a module registered later is still picked up. A
        // module that is not an ImmersiveIconDelegate counts as missing.
        if (null != this.delegate) {
            return this.delegate;
        }


        ModuleManager manager = ModuleManager.getInstance();
        if (manager != null) {
            ModuleBase immersiveIconModule = manager.getModule("immersiveIcon");
            if (immersiveIconModule instanceof ImmersiveIconDelegate) {
                this.delegate = (ImmersiveIconDelegate) immersiveIconModule;
            }
        }
        return delegate;
    }

    @Override
    public void performFeature(String param) {
        if (null != getDelegate()) {
            getDelegate().performFeature(param);
        }
    }

    @Override
    public void performFeature(String param, HashMap data) {
        if (null != getDelegate()) {
            getDelegate().performFeature(param, data);
        }
    }

    @Override
    public String getIconVersion() {
        String version = "";
        if (null != getDelegate()) {
            version = getDelegate().getIconVersion2();
        }

        return version;
    }

    @Override
    public void regOnStateChangeListener(OnStateChangeListener listener) {
        if (null != getDelegate()) {
            getDelegate().regOnStateChangeListener(listener);
        }
    }
}
