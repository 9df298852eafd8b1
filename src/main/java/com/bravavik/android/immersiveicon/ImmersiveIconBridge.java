package com.bravavik.android.immersiveicon;

public class ImmersiveIconBridge {

    //设置图标状态
    public static void setIconState(String param, boolean is) {
        // Reads the field directly, so getDelegate() must already have found the delegate.
        ImmersiveIconManager.getInstance().delegate.setIconState(param, is);
    }
}
