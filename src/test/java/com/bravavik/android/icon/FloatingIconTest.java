/*
 * Tests for the floating game-assistant icon, run under Robolectric with a paused main looper.
 * Before each test, the cleared-badge record in UiRoutes is emptied, a signed-in game is started,
 * and the test waits for the icon view and then idles. Tests drive the icon by dragging, tapping,
 * calling the module API and calling the page bridge. They then check views, the positions and
 * counts that IconPrefs keeps per open id, and the requests that StandInServer recorded. After
 * each test every icon window is closed, so no view carries into the next test's search.
 */
package com.bravavik.android.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.bravavik.android.UiTestRun;
import com.bravavik.android.floatball.IconCloseDialog;
import com.bravavik.android.iconapi.IconCallback;
import com.bravavik.android.iconconfig.IconConfigManager;
import com.bravavik.android.k1.IconPrefs;
import com.bravavik.android.login.LoginManager;
import com.bravavik.android.startup.ModuleManager;
import com.tencent.ysdk.shell.framework.web.browser.FloatWindowWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import floatmenu.FloatMenuView;
import floatmenu.IconItemView;
import floatmenu.icon.FloatIconView;
import standin.StandInServer;
import standin.UiRoutes;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FloatingIconTest {
    FloatIconView icon;

    @Before
    public void signInAndWaitForIcon() throws Exception {
        // UiRoutes.CLEARED maps an open id to the badge targets cleared for it, so emptying it
        // first stops an earlier test's clean request from satisfying the check in
        // tapOpensMenuWithTabsAndClearsDot.
        UiRoutes.CLEARED.clear();
        UiTestRun.startSignedIn();
        // The icon is added some time after sign-in, so await keeps polling until the view is in a
        // window.
        UiTestRun.await(() -> UiTestRun.find(FloatIconView.class) != null);
        icon = UiTestRun.find(FloatIconView.class);
        // Lets the looper run 1200 ms of posted work after the icon appears, so drags and taps
        // start from a settled icon.
        UiTestRun.idle(1200);
    }

    @After
    public void closeIcon() {
        // Without this the icon window would survive into the next test, and find could return the
        // old view instead of the new one.
        MyWindowManager.getInstance().closeAllView();
    }

    /**
     * True if any request StandInServer recorded has exactly this path and a parameter whose value
     * contains the given text (a substring match); for example path "/icon/myapp_game_assist_menu"
     * with cmd containing "get_menu".
     */
    static boolean served(String path, String param, String value) {
        for (StandInServer.Request request : StandInServer.served) {
            if (request.path.equals(path) && request.param(param).contains(value)) {
                return true;
            }
        }
        return false;
    }

    /** G1: the menu is asked for after sign-in and the icon shows with the server's tabs. */
    @Test
    public void iconShowsAfterGuestSignIn() {
        assertNotNull(icon);
        assertTrue(served("/icon/myapp_game_assist_menu", "cmd", "get_menu"));
        // The menu holds exactly the three tabs sent by the server's reply, in the server's order,
        // so index 0 is the first tab.
        assertEquals(3, IconConfigManager.getInstance().getMenuItems().size());
        assertEquals("福利", IconConfigManager.getInstance().getMenuItems().get(0).getTitle());
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    /** G2: the game's icon calls: version, remove and create again. */
    @Test
    public void iconApiRemovesAndCreates() throws Exception {
        // The module registry gives the icon module under the key "icon"; the cast holds only if
        // that module implements IconCallback.
        IconCallback api = (IconCallback) ModuleManager.getInstance().getModule("icon");
        assertEquals("YSDK_2", api.getIconVersion());
        api.removeGameAssistant();
        UiTestRun.idle(100);
        // After 100 ms of looper time the removed icon must be gone from every window, before
        // createGameAssistant brings it back.
        assertNull(UiTestRun.find(FloatIconView.class));
        api.createGameAssistant();
        UiTestRun.await(() -> UiTestRun.find(FloatIconView.class) != null);
        assertNotNull(UiTestRun.find(FloatIconView.class));
    }

    /** G3: a drag moves the icon; on release it docks past the left edge and the spot is saved. */
    @Test
    public void dragDocksIconAndSavesPosition() throws Exception {
        String openId = LoginManager.getInstance().getLoginRecord().open_id;
        UiTestRun.drag(icon, 40, 60);
        // Releasing the drag starts the docking; 600 ms of looper time lets it finish and the
        // position be written under the player's open id.
        UiTestRun.idle(600);
        int savedX = IconPrefs.getIconX(openId);
        // A negative saved x shows that the icon docked partly off the left side rather than
        // staying where the drag left it.
        assertTrue("docked half past the left edge: " + savedX, savedX < 0);
        assertTrue(IconPrefs.getIconY(openId) > 0);
    }

    /** G5, G6, G7: a tap opens the menu with its tabs; the icon's dot is cleared on the server. */
    @Test
    public void tapOpensMenuWithTabsAndClearsDot() throws Exception {
        // Checking that the dot is set before the tap is what makes the later false prove that the
        // tap cleared it.
        assertTrue(IconConfigManager.getInstance().hasRedPoint());
        UiTestRun.tap(icon);
        UiTestRun.idle(500);
        FloatMenuView menu = UiTestRun.find(FloatMenuView.class);
        assertNotNull(menu);
        assertEquals(3, menu.itemContainer.getChildCount());
        assertFalse(IconConfigManager.getInstance().hasRedPoint());
        // The badge clean request is sent asynchronously, so the test awaits it on the server
        // before reading UiRoutes.CLEARED.
        UiTestRun.await(() -> served("/msg/clean_badges", "target", "icon_red_point"));
        String openId = LoginManager.getInstance().getLoginRecord().open_id;
        assertTrue(UiRoutes.CLEARED.get(openId).contains("icon_red_point"));

        ((IconItemView) menu.itemContainer.getChildAt(1)).performClick();
        WebView page = menu.webView.webView;
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.contains("/ui/page?tab=news") && url.contains("scene=20180701")
                && url.contains("pkgname=") && url.contains("isDarkMode=1"));

        // A back key release on the menu closes it, and 600 ms lets it leave its window.
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        UiTestRun.idle(600);
        assertNull(UiTestRun.find(FloatMenuView.class));
    }

    /**
     * G4: dropped on the remove bar (this host places windows by x/y only, so the bar is at the
     * top), the icon asks in its dialog; confirm hides it and counts the close.
     */
    @Test
    public void dropOnRemoveBarOpensDialogAndConfirmHides() throws Exception {
        String openId = LoginManager.getInstance().getLoginRecord().open_id;
        int closes = IconPrefs.getCloseCount(openId);
        // A negative y moves the icon upward onto the remove bar, which sits at the top here; the
        // release opens the close dialog.
        UiTestRun.drag(icon, 150, -80);
        UiTestRun.idle(100);
        IconCloseDialog dialog = (IconCloseDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The confirm button's id is looked up by resource name at run time, in the dialog's own
        // package.
        dialog.findViewById(dialog.getContext().getResources().getIdentifier(
                "com_tencent_ysdk_icon_confirm_close", "id", dialog.getContext().getPackageName())).performClick();
        UiTestRun.idle(100);
        assertEquals(closes + 1, IconPrefs.getCloseCount(openId));
        assertEquals(View.GONE, icon.getVisibility());
    }

    /** G8: the menu page's calls through its script object: open on a tab, find a tab, tab JSON. */
    @Test
    public void menuPageCallsSelectTabAndAnswerJson() throws Exception {
        // A fresh IconBridge is called directly, just as the menu page's script would call it.
        FloatWindowWebView.IconBridge page = new FloatWindowWebView.IconBridge();
        String newsUrl = IconConfigManager.getInstance().getMenuItems().get(1).getUrl();
        page.selectTab(2);
        UiTestRun.idle(500);
        assertNotNull(UiTestRun.find(FloatMenuView.class));
        assertTrue(page.getFloatMenuJson().contains("\"menu_id\":\"service\""));
        // getTabIndex maps the second tab's URL back to its index, 1.
        assertEquals(1, page.getTabIndex(newsUrl));
    }
}
