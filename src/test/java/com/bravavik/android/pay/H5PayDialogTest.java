/*
 * Tests the web pay dialog used when the game runs inside the mini-box host. MiniBoxHost is
 * registered as the content provider the login code asks for its launch parameters. After it is
 * registered, LoginManager.init must report a sandbox. In that mode recharge and buyGoods open an
 * H5PayDialog, and tests find its WebView by walking the dialog's views. Closing the dialog or
 * redirecting the page to the success address must answer the game's callback synchronously.
 */
package com.bravavik.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bravavik.android.CloudPayRun;
import com.bravavik.android.jiwan.LoginManager;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class H5PayDialogTest {

    /** The mini-box host's side of the launch: a sandbox launch that keeps the sign-in. */
    public static class MiniBoxHost extends ContentProvider {
        /**
         * Only "getYSDKLoginParams" gets values: keep_login_status true and a user id. Any other
         * method gets an empty Bundle, never null.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle params = new Bundle();
            if ("getYSDKLoginParams".equals(method)) {
                params.putBoolean("keep_login_status", true);
                params.putString("user_id", "uin-f4");
            }
            return params;
        }

        @Override
        public boolean onCreate() {
            // Returning true lets Robolectric finish creating the provider.
            return true;
        }

        /**
         * The login code only uses call, so the other provider operations return null or 0.
         */
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    @After
    public void tearDown() {
        CloudPayRun.reset();
    }

    /**
     * Searches the view tree depth first, child by child, and returns the first WebView it finds,
     * or null if the tree has none.
     */
    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void startInMiniBox() throws Exception {
        CloudPayRun.start();
        CloudPayRun.signInAsGuest();
        // The provider is registered under the authority the login code queries, before init reads
        // it.
        Robolectric.setupContentProvider(MiniBoxHost.class, "com.tencent.mobileqq.minibox_provider");
        LoginManager.getInstance().init();
        // Sandbox mode depends on the provider's answer; the pay tests below rely on it to get the
        // web dialog.
        assertTrue(LoginManager.getInstance().isSandbox());
    }

    /** F4: in the mini-box a recharge opens the web pay page; closing it reports 4003. */
    @Test
    public void closingThePayPageReports4003() throws Exception {
        startInMiniBox();
        AtomicReference<PayRet> answer = new AtomicReference<>();
        YSDKApi.recharge("zone4", "60", false, null, "ext-f4", answer::set);
        // The dialog is opened asynchronously, so the test awaits until the latest dialog is an
        // H5PayDialog.
        CloudPayRun.await(() -> ShadowDialog.getLatestDialog() instanceof H5PayDialog);

        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView page = webView(dialog.getWindow().getDecorView());
        assertNotNull(page);
        String url = shadowOf(page).getLastLoadedUrl();
        // The zone passed to recharge must appear in the pay page's query string.
        assertTrue(url, url.startsWith("https://pay.qq.com/h5/index.shtml?") && url.contains("zoneid=zone4"));

        // The close click answers the callback synchronously; the flag is read with no idle, and
        // the dialog must already be dismissed.
        dialog.findViewById(org.cocos2dx.javascript.R.id.com_tencent_h5_pay_webview_close).performClick();
        assertEquals(4003, answer.get().flag);
        assertFalse(dialog.isShowing());
    }

    /** F4: the page's redirect to the success address ends the purchase paid. */
    @Test
    public void successRedirectReportsPaid() throws Exception {
        startInMiniBox();
        AtomicReference<PayRet> answer = new AtomicReference<>();
        YSDKApi.buyGoods("zone4", "https://goods.example/token/42", null, "ext-f4b", answer::set);
        CloudPayRun.await(() -> ShadowDialog.getLatestDialog() instanceof H5PayDialog);

        WebView page = webView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The token URL is URL-encoded into the page address, so its slash appears as %2F.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("token%2F42"));
        // Calling the WebViewClient directly stands in for the page redirecting to the success
        // address, which ends the purchase with flag 0.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://pay.qq.com/YSDK_H5_PAY_SUCCESS_CALLBACK");
        assertEquals(0, answer.get().flag);
    }
}
