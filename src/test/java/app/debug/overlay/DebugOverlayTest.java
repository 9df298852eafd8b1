/*
 * Robolectric UI test under a paused looper. It starts a signed-in AppActivity, starts debug
 * monitoring and waits for the debug ball view. It then clicks the ball and checks that the config
 * page shows an openid.
 */
package app.debug.overlay;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bravavik.android.UiTestRun;
import com.bravavik.android.debug.DebugHelper;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DebugOverlayTest {
    /** G23: the debug ball shows 3 s after monitoring starts; a click opens the config page. */
    @Test
    public void ballShowsThenOpensConfigPage() throws Exception {
        AppActivity activity = UiTestRun.startSignedIn();
        DebugHelper.getInstance().startMonitoring(activity);
        UiTestRun.await(() -> UiTestRun.find(DebugIconView.class) != null);
        DebugIconView ball = UiTestRun.find(DebugIconView.class);
        assertNotNull(ball);
        ball.performClick();
        // Under the paused looper, the work the click posts runs only during this idle step.
        UiTestRun.idle(100);
        DebugConfigView page = UiTestRun.find(DebugConfigView.class);
        assertNotNull(page);
        assertTrue(page.infoText.getText().toString().contains("openid"));
    }
}
