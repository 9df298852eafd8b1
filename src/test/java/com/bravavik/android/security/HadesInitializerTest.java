package com.bravavik.android.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.api.CoreTestRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HadesInitializerTest {
    /** C11: the anti-cheat library is absent on the host, so loading it ends in the toast. */
    @Test
    public void missingLibraryShowsToast() throws Exception {
        CoreTestRun.start();
        HadesInitializer.init();
        CoreTestRun.idle(50);
        assertTrue(HadesInitializer.initialized);
        assertEquals("so加载异常，缺少libhadeslib.so文件", ShadowToast.getTextOfLatestToast());
    }
}
