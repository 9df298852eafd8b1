package com.bravavik.android.h5game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.bravavik.android.CloudPayRun;
import com.tencent.ysdk.shell.framework.web.jsbridge.YsdkJsBridge;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class H5GameBridgeTest {

    @After
    public void tearDown() {
        CloudPayRun.reset();
    }

    /** G25: an H5 game's recharge goes through the bridge to pay; the answer comes back as JSON in the page. */
    @Test
    public void pageRechargeIsAnsweredInThePage() throws Exception {
        String js = askInPage("jsbridge://recharge?id=7&name=onPay&data=cb-1&zoneid=1&save_value=60", true);
        assertTrue(js, js.startsWith("javascript:onPay(\"cb-1\",7,"));
        assertTrue(js, js.contains("\\\"flag\\\":4001"));
    }

    /** G25 and D13: a guest's relation query from the page is answered there with flag 3201. */
    @Test
    public void guestRelationQueryIsAnsweredInThePage() throws Exception {
        String js = askInPage("jsbridge://queryRelation?id=8&name=onRelation&data=cb-2", true);
        assertTrue(js, js.startsWith("javascript:onRelation(\"cb-2\",8,"));
        assertTrue(js, js.contains("\\\"flag\\\":3201"));
    }

    /** G25: a relation query from the page before any sign-in is answered there with the record's flag. */
    @Test
    public void relationQueryBeforeSignInIsAnsweredInThePage() throws Exception {
        String js = askInPage("jsbridge://queryRelation?id=9&name=onRelation&data=cb-3", false);
        assertTrue(js, js.startsWith("javascript:onRelation(\"cb-3\",9,"));
        assertTrue(js, js.contains("\\\"flag\\\":3100"));
    }

    /** A page in the game's activity (a guest's, or before sign-in) sends the bridge this call; gives what the page is answered. */
    static String askInPage(String call, boolean guest) throws Exception {
        AppActivity activity = CloudPayRun.start();
        if (guest) {
            CloudPayRun.signInAsGuest();
        }
        WebView page = new WebView(activity);
        activity.addContentView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        assertTrue(new YsdkJsBridge(page).a(call));
        CloudPayRun.await(() -> shadowOf(page).getLastLoadedUrl() != null);
        return shadowOf(page).getLastLoadedUrl();
    }
}
