/*
 * Checks JumpHelper.jump's two routes for a link opened from a signed-in game activity: an http
 * URL loads into a WebView added to the activity's window, and a tmast: URL is handed to the
 * system as an ACTION_VIEW activity intent.
 */
package com.tencent.ysdk.shell.framework.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bravavik.android.UiTestRun;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class JumpHelperTest {
    /** G24: an http link opens the in-app browser over the game; a tmast: link goes to the system. */
    @Test
    public void httpOpensInAppPageAndTmastGoesToSystem() throws Exception {
        AppActivity activity = UiTestRun.startSignedIn();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The portrait_width and portrait_height query pairs size the page; width 300 is read back
        // from the WebView's grandparent container.
        String url = standin.StandInServer.BASE + "/ui/page?tab=help&portrait_width=300&portrait_height=400";
        JumpHelper.jump(activity, url, 2);
        UiTestRun.idle(100);
        // Searches the activity's decor view for the WebView the jump added.
        WebView page = UiTestRun.find(decor, WebView.class);
        assertNotNull(page);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertEquals(300, ((ViewGroup) page.getParent().getParent()).getLayoutParams().width);

        JumpHelper.jump(activity, "tmast://appdetails?pname=x", 2);
        // The tmast: link opens no WebView; Robolectric records it as the next started activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("tmast:"));
    }
}
