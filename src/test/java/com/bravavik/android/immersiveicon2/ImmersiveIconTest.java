/*
 * Tests for the immersive icon API, run under Robolectric with a paused looper. The first test
 * signs in and waits until the delegate has its features. It registers a state listener, performs
 * the "gift" feature and finds the web page that the feature opens in the activity's decor view.
 * The second test turns the switch off through LoginTestRun.config before signing in, and restores
 * the setting in a finally block so later tests see the default.
 */
package com.bravavik.android.immersiveicon2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.bravavik.android.UiTestRun;
import com.bravavik.android.immersiveicon.ImmersiveIconManager;
import com.bravavik.android.user.LoginTestRun;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ImmersiveIconTest {
    /** G10: the features come after sign-in; a feature opens its page and its new state is told. */
    @Test
    public void featureOpensItsPageAndStatesAreTold() throws Exception {
        AppActivity activity = UiTestRun.startSignedIn();
        ImmersiveIconManager api = ImmersiveIconManager.getInstance();
        // The delegate and its features arrive after sign-in, so both must be non-null before the
        // API is used; the cast is to the immersiveicon2 manager that holds the features.
        UiTestRun.await(() -> api.getDelegate() != null
                && ((com.bravavik.android.immersiveicon2.ImmersiveIconManager) api.getDelegate()).features != null);
        assertEquals("YSDK_1", api.getIconVersion());
        List<String> states = new ArrayList<>();
        // The states are checked straight after registering, with no idle, so the listener must be
        // told the current states on registration.
        api.regOnStateChangeListener((tag, hasNew) -> states.add(tag + "=" + hasNew));
        assertTrue(states.toString(), states.contains("gift=true"));
        api.performFeature("gift");
        UiTestRun.idle(100);
        // The feature's page is looked for in the activity's own view tree, not among separate
        // windows.
        WebView page = UiTestRun.find((ViewGroup) activity.getWindow().getDecorView(), WebView.class);
        assertNotNull(page);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/ui/page?tab=gift"));
    }

    /** G10 with the immersive icon switched off in ysdkconf.ini: a feature call opens nothing. */
    @Test
    public void featureIsIgnoredWhileSwitchedOff() throws Exception {
        LoginTestRun.config("YSDK_IMMERSIVE_ICON_SWITCH", "false");
        try {
            AppActivity activity = UiTestRun.startSignedIn();
            ImmersiveIconManager api = ImmersiveIconManager.getInstance();
            // The delegate still exists while the icon is switched off; only the feature call is
            // expected to do nothing.
            assertNotNull(api.getDelegate());
            api.performFeature("gift");
            UiTestRun.idle(100);
            assertNull(UiTestRun.find((ViewGroup) activity.getWindow().getDecorView(), WebView.class));
        } finally {
            // Passing null restores the configured value, so the switch stays off only for this
            // test.
            LoginTestRun.config("YSDK_IMMERSIVE_ICON_SWITCH", null);
        }
    }
}
