/*
 * Checks the notch handling for the icon. IconStrategyFactory must give a CommonTouchStrategy that
 * holds two inner strategies, the first of them a PrimaryNotchStrategy. With notch support
 * switched on, moving a view to a point must leave that point unchanged, because the test
 * environment reports no cut-out.
 */
package com.bravavik.android.m1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.View;

import com.bravavik.android.UiTestRun;
import com.bravavik.android.k1.CommonTouchStrategy;
import com.bravavik.android.k1.IconStrategyFactory;
import com.bravavik.android.k1.TouchStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NotchStrategyTest {
    /** G9: with notch support on, the vendor then the platform strategy are asked; no cut-out here. */
    @Test
    public void iconPointStaysWhereThereIsNoCutOut() throws Exception {
        UiTestRun.startSignedIn();
        // The factory is given the shell environment and null; the cast holds only if the result
        // is a CommonTouchStrategy.
        CommonTouchStrategy strategy = (CommonTouchStrategy) IconStrategyFactory.createStrategy(
                com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance(), null);
        assertEquals(2, strategy.strategies.size());
        assertTrue(strategy.strategies.get(0) instanceof PrimaryNotchStrategy);
        // Notch support is turned on before the move, so the inner strategies are actually
        // consulted.
        strategy.setNotchSupported(true);
        Point point = new Point(0, 40);
        strategy.moveToPoint(new View(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getContext()), point);
        // moveToPoint may change the Point it is given; (0, 40) coming back unchanged shows that
        // no strategy shifted it.
        assertEquals(new Point(0, 40), point);
        assertTrue(strategy.getNotchRect().isEmpty());
    }
}
