/*
 * Checks ShareApiImpl's panel and share targets. Before each test, signIn starts the game,
 * installs WeChat, completes a QQ sign-in and registers a ShareCallBack that writes each result to
 * results as "kind shareType retCode". Each test then shares a red 64 by 48 bitmap and reads what
 * reached Tencent.shares, WXAPIFactory.sent or StandInServer.served. Panel views are found by
 * resource name through id.
 */
package com.bravavik.android.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.bravavik.android.AppsTestRun;
import com.bravavik.android.f2.ShareApiImpl;
import com.bravavik.android.login.LoginManager;
import com.bravavik.android.user.LoginTestRun;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import standin.StandInServer;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShareTest {
    /**
     * A copy-on-write list lets callbacks add results while the polling test reads them, without a
     * lock.
     */
    final List<String> results = new CopyOnWriteArrayList<>();
    ShareApiImpl api;
    Bitmap picture;
    AppActivity game;

    @Before
    public void signIn() throws Exception {
        // The game activity is kept so later tests can hand it results and intents.
        game = AppsTestRun.start();
        api = ShareApiImpl.getInstance();
        AppsTestRun.installWeChat();
        LoginManager.getInstance().loginWithPlatform(ePlatform.QQ);
        // Sharing comes after a finished QQ sign-in, so each test starts signed in.
        AppsTestRun.await(() -> AppsTestRun.js("OnLoginNotify") != null);
        // Each callback kind writes a line with its own prefix, so a test can tell a success, an
        // error and a cancel apart by string.
        api.regShareCallBack(new ShareCallBack() {
            @Override
            public void onSuccess(ShareRet ret) {
                results.add("success " + ret.shareType + " " + ret.retCode);
            }

            @Override
            public void onError(ShareRet ret) {
                results.add("error " + ret.shareType + " " + ret.retCode);
            }

            @Override
            public void onCancel(ShareRet ret) {
                results.add("cancel " + ret.shareType + " " + ret.retCode);
            }
        });
        // A plain, solid picture is enough: the tests check where it goes, not what it shows.
        picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
    }

    /** G14 and G15: the panel shows its five targets; the QQ friend choice uploads and shares the image's address. */
    @Test
    public void panelChoiceSharesTheUploadedPictureToQq() throws Exception {
        api.share(picture, "title", "desc", "extra");
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        // All five target views must exist in the panel before one is clicked.
        for (String target : new String[]{"qq_friend", "qzone", "wx_friend", "wx_timeline", "bbs"}) {
            assertNotNull(target, panel.findViewById(id(panel, "com_tencent_ysdk_share_" + target)));
        }
        // Tencent.shares keeps growing, so the test notes its size and reads only the entry added
        // after this point.
        int before = Tencent.shares.size();
        panel.findViewById(id(panel, "com_tencent_ysdk_share_qq_friend")).performClick();
        AppsTestRun.await(() -> !results.isEmpty());

        assertEquals("success QQFriend 0", results.get(0));
        // The QQ share carries an image address on the share/image path of StandInServer, so the
        // picture was uploaded first and shared by address.
        assertTrue(Tencent.shares.get(before), Tencent.shares.get(before).contains("imageUrl=http://127.0.0.1:18080/share/image?name="));
    }

    /** G17: the board choice posts the picture with its title to the board's edit page, and its answer reaches the game. */
    @Test
    public void boardChoicePostsThePicture() throws Exception {
        api.share(picture, "title", "desc", "extra");
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(id(panel, "com_tencent_ysdk_share_bbs")).performClick();
        AppsTestRun.await(() -> !results.isEmpty());

        assertEquals("success BBS 0", results.get(0));
        StandInServer.Request post = null;
        // Goes through every request and keeps the last one made to the board's edit page.
        for (StandInServer.Request request : StandInServer.served) {
            if (request.path.equals("/open/mobile/community/index.html")) {
                post = request;
            }
        }
        assertNotNull("the board's page got no post", post);
        assertEquals("title", post.param("title"));
    }

    /** G16 and G20: a WeChat picture share goes up, comes back to the cache, reaches the app, and its answer, handed to the game's activity, reaches the game's callback. */
    @Test
    public void weChatFriendShareSendsTheCachedPicture() throws Exception {
        int before = WXAPIFactory.sent.size();
        api.shareToWXFriend(picture, "title", "desc", "extra");
        // The WeChat send happens after the upload and caching, so the test waits until a new
        // request is recorded.
        AppsTestRun.await(() -> WXAPIFactory.sent.size() > before);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(before);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // The image object points at a local file that must be non-empty, which is the picture
        // cached after the upload.
        assertTrue(new java.io.File(((WXImageObject) req.message.mediaObject).imagePath).length() > 0);

        // Two intents the code started are taken in turn: the first launches YSDKWXEntryActivity,
        // and the next is delivered to the game as a new intent, which is how WeChat's answer
        // reaches the callback.
        AppsTestRun.launch(YSDKWXEntryActivity.class, AppsTestRun.nextStarted());
        new Instrumentation().callActivityOnNewIntent(game, AppsTestRun.nextStarted());
        assertEquals("success WXFriend 0", results.get(0));
    }

    /** G18: a screenshot from the game's capturer opens the panel marked as a screenshot. */
    @Test
    public void screenshotOpensThePanel() throws Exception {
        // The game's capturer just returns the prepared picture.
        api.setScreenCapturer(() -> picture);
        api.captureScreen();
        AppsTestRun.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        TextView title = panel.findViewById(id(panel, "com_tencent_ysdk_share_panel_title"));
        // The panel's title shows the screenshot label instead of the ordinary one.
        assertEquals("分享截图", title.getText().toString());
    }

    /** G14, G18 and G19 with sharing switched off in ysdkconf.ini: the game's capturer, screenshot and shares are ignored. */
    @Test
    public void switchedOffShareIgnoresCalls() throws Exception {
        // The latest dialog is noted so the test can show below that no new one was opened.
        Dialog before = ShadowDialog.getLatestDialog();
        // The override only applies from the next start, hence the restart right after it.
        LoginTestRun.config("YSDK_SHARE_SWITCH", "false");
        try {
            LoginTestRun.start();
            // Dropping the cached instance makes getInstance build a new one that reads the
            // switched-off setting.
            ShareApiImpl.sInstance = null;
            ShareApiImpl.getInstance().setScreenCapturer(() -> picture);
            ShareApiImpl.getInstance().captureScreen();
            ShareApiImpl.getInstance().shareToQQFriend(picture, "t", "d", "e");
            ShareApiImpl.getInstance().shareURLToQQFriend("", "https://example.org/event", "t", "d", "e");
            // 300 ms gives any posted or background work time to open a panel before the dialog is
            // checked.
            AppsTestRun.idle(300);
            assertSame(before, ShadowDialog.getLatestDialog());
        } finally {
            // The override is dropped in finally so later starts read the file's setting again.
            LoginTestRun.config("YSDK_SHARE_SWITCH", null);
        }
    }

    /** G19: links go to QQ as a card and to the WeChat timeline with the downloaded thumbnail. */
    @Test
    public void linksAreSentAsCards() throws Exception {
        int before = Tencent.shares.size();
        api.shareURLToQQFriend("http://127.0.0.1:18080/none.png", "https://example.org/event", "t", "d", "e");
        AppsTestRun.await(() -> !results.isEmpty());
        // A link share to QQ friends reports QQFriendURL, not QQFriend.
        assertEquals("success QQFriendURL 0", results.get(0));
        assertTrue(Tencent.shares.get(before).contains("targetUrl=https://example.org/event"));

        // A freshly uploaded picture's address is used as the thumbnail, so the timeline share has
        // an image it can download.
        String thumb = uploadedImage();
        int sent = WXAPIFactory.sent.size();
        api.shareURLToWXTimeline(thumb, "https://example.org/event", "t", "d", "e");
        AppsTestRun.await(() -> WXAPIFactory.sent.size() > sent);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(sent);
        assertEquals("https://example.org/event", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        // The thumbnail must have been downloaded into the message's bytes.
        assertTrue(req.message.thumbData.length > 0);
    }

    /** G20: a QQ share the user cancels, its result delivered to the game's activity, reaches the game's callback as a cancel. */
    @Test
    public void cancelledQqShareReachesTheCallback() throws Exception {
        api.shareURLToQZone("", "https://example.org/event", "t", "d", "e");
        AppsTestRun.await(() -> !results.isEmpty());
        // The result from the share itself is removed, so only the cancel delivered next is
        // checked.
        results.clear();
        // The cancel comes back as a result on the game's own activity, with request code 10104
        // and no data.
        shadowOf(game).callOnActivityResult(10104, Activity.RESULT_CANCELED, null);
        assertEquals("cancel QZoneURL " + ShareRet.ERR_QQ_ERR_USER_CANCEL, results.get(0));
    }

    /** Uploads a picture to the stand-in the way a share does and gives its address. */
    String uploadedImage() throws Exception {
        // Clears any earlier results so the wait below waits for this QZone share.
        results.clear();
        api.shareToQZone(picture, "t", "d", "e");
        AppsTestRun.await(() -> !results.isEmpty());
        // The newest Tencent.shares line is the one this QZone share added.
        String line = Tencent.shares.get(Tencent.shares.size() - 1);
        String url = line.substring(line.indexOf("imageUrl=") + 9);
        results.clear();
        return url.substring(0, url.indexOf(' ') < 0 ? url.length() : url.indexOf(' '));
    }

    /**
     * Looks up a view id by name in the dialog's package; getIdentifier returns 0 when the name
     * doesn't exist.
     */
    static int id(Dialog dialog, String name) {
        return dialog.getContext().getResources().getIdentifier(name, "id", dialog.getContext().getPackageName());
    }
}
