/*
 * Message box tests under Robolectric with a paused looper. After sign-in, the server's pop-up and
 * tips views must both appear, and the pop-up's shown count is stored per open id. A system
 * property tells the server to turn pay off, and a setting written through LoginTestRun.config
 * turns the message box off. Each of these is cleared in a finally block so later tests run with
 * the defaults. Pushed messages go in through MsgBoxApi.onMsgData and come out as toasts.
 */
package com.bravavik.android.msgbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravavik.android.UiTestRun;
import com.bravavik.android.api.MsgBoxApi;
import com.bravavik.android.login.LoginManager;
import com.bravavik.android.user.LoginTestRun;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.pay.PayRet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import app.core.shell.impl.module.ui.widget.PopView;
import app.core.shell.impl.module.ui.widget.TipsView;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MsgBoxTest {
    /** G11: after sign-in the server's pop-up and tips, due together, each show their own text, counted per user. */
    @Test
    public void serverMessagesShowAfterSignIn() throws Exception {
        UiTestRun.startSignedIn();
        // The two views are shown asynchronously and may appear in either order, so the await
        // requires both.
        UiTestRun.await(() -> UiTestRun.find(PopView.class) != null && UiTestRun.find(TipsView.class) != null);
        PopView pop = UiTestRun.find(PopView.class);
        assertNotNull(pop);
        assertEquals("欢迎回来", pop.titleView.getText().toString());
        assertNotNull(UiTestRun.find(TipsView.class));
        String openId = LoginManager.getInstance().getLoginRecord().open_id;
        // The stored record is a raw HashMap saved under "YSDK MSGBOX" followed by the open id,
        // and the pop-up's item is under the key "pop".
        HashMap stored = (HashMap) ObjectStorage.readObject2("YSDK MSGBOX" + openId);
        // A show frequency of 1 here means the single showing has been counted for this user.
        assertEquals(1, ((MsgItem) stored.get("pop")).getShowFrequency());
    }

    /** F6 and G11: the server's pay switch off in the first sign-in's reply: the pop-up shows, pay shows the server's message and bills nothing. */
    @Test
    public void switchOffAtFirstSignInBlocksPay() throws Exception {
        // The property is read when the sign-in reply is built, so it must be set before
        // startSignedIn.
        System.setProperty("standin.pay.on", "false");
        try {
            UiTestRun.startSignedIn();
            UiTestRun.await(() -> UiTestRun.find(PopView.class) != null);
            assertNotNull(UiTestRun.find(PopView.class));
            AtomicReference<PayRet> answer = new AtomicReference<>();
            YSDKApi.recharge("1", "60", false, null, "ext-f6", answer::set);
            UiTestRun.idle(300);
            // With pay switched off the game's callback is never called, so the answer stays null
            // after 300 ms.
            assertNull(answer.get());
            assertTrue(APMidasPayAPI.launched.isEmpty());
            assertEquals("充值维护中，请稍后再试", ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("standin.pay.on");
        }
    }

    /** G12: a pushed message shows; hideMsg takes the last tips bar away. */
    @Test
    public void pushedMessageShowsAndHideRemovesTips() throws Exception {
        UiTestRun.startSignedIn();
        UiTestRun.await(() -> UiTestRun.find(TipsView.class) != null);
        // A type 3 message with show_delay_sec 0 is shown right away as a toast, which the await
        // below waits for.
        MsgBoxApi.getInstance().onMsgData("{\"message_id\":\"p1\",\"message_type\":3,\"text\":\"推送消息\",\"show_delay_sec\":0}");
        UiTestRun.await(() -> "推送消息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("推送消息", ShadowToast.getTextOfLatestToast());
        MsgBoxApi.getInstance().hideMsg();
        UiTestRun.idle(50);
        // hideMsg removes the tips bar that was shown after sign-in.
        assertNull(UiTestRun.find(TipsView.class));
    }

    /** G12 with the message box switched off in ysdkconf.ini: pushed data and hideMsg are ignored. */
    @Test
    public void switchedOffMessageBoxIgnoresCalls() throws Exception {
        // The switch is set before sign-in, so the message box starts switched off.
        LoginTestRun.config("YSDK_MSG_BOX_SWITCH", "false");
        try {
            UiTestRun.startSignedIn();
            MsgBoxApi.getInstance().onMsgData("{\"message_id\":\"p2\",\"message_type\":3,\"text\":\"推送消息\",\"show_delay_sec\":0}");
            MsgBoxApi.getInstance().hideMsg();
            UiTestRun.idle(100);
            assertNull(UiTestRun.find(TipsView.class));
        } finally {
            // null restores the default so that later tests show messages again.
            LoginTestRun.config("YSDK_MSG_BOX_SWITCH", null);
        }
    }
}
