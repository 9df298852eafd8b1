/*
 * Lists the operations the immersive icon module must implement so that ImmersiveIconManager and
 * ImmersiveIconBridge can forward calls to it.
 */
package com.bravavik.android.immersiveicon;

import com.tencent.ysdk.module.immersiveicon.OnStateChangeListener;

import java.util.HashMap;

// IImmersiveIconApi 的 delegate 应实现的接口
public interface ImmersiveIconDelegate {

    void setIconState(String param, boolean is);

    //获取Icon Version
    String getIconVersion2();

    //执行图标操作
    void performFeature(String options);

    void performFeature(String options, HashMap params);

    //注册
    void regOnStateChangeListener(OnStateChangeListener listener);
}
