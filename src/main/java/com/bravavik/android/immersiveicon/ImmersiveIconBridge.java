package com.bravavik.android.immersiveicon;

public class ImmersiveIconBridge {

    //设置图标状态
    public static void setIconState(String param, boolean is) {
        // Does nothing while the immersive icon module is missing (e.g. switched off).
        ImmersiveIconDelegate delegate = ImmersiveIconManager.getInstance().getDelegate();
        if (delegate != null) {
            delegate.setIconState(param, is);
        }
    }
}
