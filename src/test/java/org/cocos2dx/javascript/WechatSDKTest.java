/*
 * Robolectric tests of the WeChat bridge. WechatSDK's sign-in and share calls are checked through
 * the requests they leave in WXAPIFactory.sent, which are read back by index after each call.
 * QrCodeUtils is checked pixel by pixel. The two WechatSDK tests set up AppActivity before
 * initSDK; the QR test needs no activity.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.bravavik.android.AppsTestRun;
import com.bravavik.android.util.QrCodeUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WechatSDKTest {

    /** A13: the game's own WeChat sign-in request reaches the app, or toasts when the app is absent. */
    @Test
    public void wechatLoginReachesTheApp() {
        Robolectric.buildActivity(AppActivity.class).setup();
        WechatSDK.initSDK();
        WechatSDK.wechatLogin();
        // Before WeChat is installed, sign-in is expected to show this toast rather than reach the
        // app.
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        AppsTestRun.installWeChat();
        WechatSDK.wechatLogin();
        // The newest entry of the sent list is taken as the sign-in request just made.
        SendAuth.Req req = (SendAuth.Req) WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1);
        assertEquals("WeChatLogin", req.state);
        assertEquals("snsapi_userinfo", req.scope);
        // The next started activity's intent must carry a non-empty auth token extra, which shows
        // the request was handed on to the app.
        assertTrue(AppsTestRun.nextStarted().getStringExtra("_wxapi_sendauth_resp_token").length() > 0);
    }

    /** A14 with G21: the QR poster goes to a friend, the link to the timeline, other types go nowhere. */
    @Test
    public void sharesReachTheApp() {
        Robolectric.buildActivity(AppActivity.class).setup();
        AppsTestRun.installWeChat();
        WechatSDK.initSDK();
        // Counting from the size before these calls keeps entries left by earlier calls out of the
        // check.
        int before = WXAPIFactory.sent.size();
        WechatSDK.shareImageToWX(1, "https://example.org/invite?u=7");
        WechatSDK.shareWebPagToWX(0, "https://example.org/page");
        WechatSDK.shareWebPagToWX(2, "https://example.org/none");
        // Three calls add only two entries because type 2 sends nothing. For example, with before
        // at 3, the image is at index 3 and the page at index 4.
        assertEquals(before + 2, WXAPIFactory.sent.size());

        SendMessageToWX.Req image = (SendMessageToWX.Req) WXAPIFactory.sent.get(before);
        assertEquals(SendMessageToWX.Req.WXSceneSession, image.scene);
        assertTrue(((WXImageObject) image.message.mediaObject).imageData.length > 0);
        SendMessageToWX.Req page = (SendMessageToWX.Req) WXAPIFactory.sent.get(before + 1);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, page.scene);
        assertEquals("https://example.org/page", ((WXWebpageObject) page.message.mediaObject).webpageUrl);
        assertTrue(page.message.thumbData.length > 0);
    }

    /** G21: a text becomes a square black-and-white QR bitmap. */
    @Test
    public void qrCodeIsBlackAndWhite() {
        Bitmap qr = QrCodeUtils.createQrCode("https://example.org/invite?u=7", 200);
        assertEquals(200, qr.getWidth());
        assertEquals(200, qr.getHeight());
        int black = 0;
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                int pixel = qr.getPixel(x, y);
                // Each pixel must be exactly opaque black or opaque white in ARGB, so any grey or
                // transparent value fails.
                assertTrue(pixel == 0xff000000 || pixel == 0xffffffff);
                black += pixel == 0xff000000 ? 1 : 0;
            }
        }
        // At least one pixel must be black, so an all-white bitmap fails.
        assertTrue(black > 0);
    }
}
