package com.tencent.ysdk.module.immersiveicon;

import java.util.HashMap;

/**
 * The immersive icon calls for the game: open a feature by its tag, its version, state listeners.
 */
public interface IImmersiveIconApi {
    void performFeature(String tag);

    void performFeature(String tag, HashMap extra);

    String getIconVersion();

    void regOnStateChangeListener(OnStateChangeListener listener);
}
