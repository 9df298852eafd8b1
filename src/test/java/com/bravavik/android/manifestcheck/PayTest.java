/*
 * Pay tests run against a signed-in guest or a cloud-session player under Robolectric. Each test
 * starts the game through CloudPayRun, and the @After reset clears that shared state. Tests check
 * the requests that APMidasPayAPI recorded in its static initRequest and launched fields, the
 * PayRet passed to the game's callback, broadcasts, and toasts. One test switches the static
 * testPaid flag on through reflection and switches it off again in a finally block, so that only
 * this test sees a paid result.
 */
package com.bravavik.android.manifestcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bravavik.android.CloudPayRun;
import com.bravavik.android.freelogin.FreeLoginManager;
import com.bravavik.android.login.LoginManager;
import com.tencent.gamematrixsdk.CgSdk;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.cocos2dx.javascript.YSDK;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PayTest {

    @After
    public void tearDown() {
        // CloudPayRun holds static state across tests; without the reset, the next test would
        // start with the previous sign-in and its recorded launches.
        CloudPayRun.reset();
    }

    /**
     * Starts the game, signs in as a guest and checks that the login record has ret 0, so the pay
     * calls that follow run with a valid open id.
     */
    static UserLoginRet guest() throws Exception {
        CloudPayRun.start();
        CloudPayRun.signInAsGuest();
        UserLoginRet ret = LoginManager.getInstance().getLoginRecord();
        assertEquals(0, ret.ret);
        return ret;
    }

    /** F1: each sign-in makes pay ready for that player's session. */
    @Test
    public void signInInitialisesPay() throws Exception {
        UserLoginRet ret = guest();
        // An earlier init may still be recorded, so the await also requires that the init be for
        // this guest's open id.
        CloudPayRun.await(() -> APMidasPayAPI.initRequest != null && ret.open_id.equals(APMidasPayAPI.initRequest.openId));
        assertEquals(ret.open_id, APMidasPayAPI.initRequest.openId);
        assertEquals("st_dummy", APMidasPayAPI.initRequest.sessionType);
    }

    /** F2: a recharge reaches the billing page; the player cancels there (4001), the game's extra comes back. */
    @Test
    public void rechargeEndsUnpaid() throws Exception {
        UserLoginRet ret = guest();
        AtomicReference<PayRet> answer = new AtomicReference<>();
        // The arguments are zone "1" and amount "60"; the extra "ext-f2" must come back unchanged
        // in ysdkExtInfo.
        YSDKApi.recharge("1", "60", false, null, "ext-f2", answer::set);
        CloudPayRun.await(() -> answer.get() != null);

        assertEquals(1, APMidasPayAPI.launched.size());
        assertEquals("60", APMidasPayAPI.launched.get(0).saveValue);
        assertEquals(ret.open_id, APMidasPayAPI.launched.get(0).openId);
        // ret 1 with flag 4001 is the cancelled result that APMidasPayAPI reports when testPaid is
        // false.
        assertEquals(1, answer.get().ret);
        assertEquals(4001, answer.get().flag);
        assertEquals("ext-f2", answer.get().ysdkExtInfo);
    }

    /** F2 with the billing stand-in set to paid by this test: flag 0 and the in-app after-pay broadcast. */
    @Test
    public void paidRechargeIsBroadcast() throws Exception {
        guest();
        // testPaid is a private static field, so it is set through reflection with a null target.
        Field paid = APMidasPayAPI.class.getDeclaredField("testPaid");
        paid.setAccessible(true);
        paid.setBoolean(null, true);
        AtomicReference<PayRet> answer = new AtomicReference<>();
        try {
            YSDKApi.recharge("1", "60", false, null, "ext-paid", answer::set);
            CloudPayRun.await(() -> answer.get() != null);
        } finally {
            paid.setBoolean(null, false);
        }

        assertEquals(0, answer.get().flag);
        // realSaveNum reports the 60 requested in the recharge call.
        assertEquals(60, answer.get().realSaveNum);
        boolean sent = false;
        // Every broadcast sent is scanned; sent is true if any one has the after-pay action and
        // the "afterPay" scene extra.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            sent |= "com.tencent.ysdk.MSG_LOCAL_BROADCAST_AFTER_PAY".equals(intent.getAction())
                    && "afterPay".equals(intent.getStringExtra("pay_scene"));
        }
        assertTrue(sent);
    }

    /** F3: a purchase of an item the SDK signs: payitem id*price*num and sig = SHA-1 of the sorted parts. */
    @Test
    public void buyGoodsSignsTheItem() throws Exception {
        guest();
        PayItem item = new PayItem();
        item.id = "sword";
        item.name = "Sword";
        item.desc = "sharp";
        item.price = 6;
        item.num = 2;
        AtomicReference<PayRet> answer = new AtomicReference<>();
        YSDKApi.buyGoods(false, "1", item, "midasKey9", null, "meta9", "ext-f3", answer::set);
        CloudPayRun.await(() -> answer.get() != null);

        String productId = ((APMidasGoodsRequest) APMidasPayAPI.launched.get(0)).prodcutId;
        // The parts are the item id*price*num, the zone, name*desc, the meta string and the key.
        // Sorted, they run "1", "Sword*sharp", "meta9", "midasKey9", "sword*6*2", because digits
        // come before capitals and capitals before lowercase. Joined, that gives
        // "1Sword*sharpmeta9midasKey9sword*6*2".
        String[] parts = {"sword*6*2", "1", "Sword*sharp", "meta9", "midasKey9"};
        Arrays.sort(parts);
        StringBuilder sig = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(String.join("", parts).getBytes(StandardCharsets.UTF_8))) {
            // Each digest byte becomes two uppercase hex digits, giving 40 characters for SHA-1.
            sig.append(String.format("%02X", b));
        }
        assertTrue(productId, productId.contains("payitem=sword*6*2"));
        // The product id is uppercased before the check, so the signature matches whatever case it
        // was written in.
        assertTrue(productId, productId.toUpperCase().contains("SIG=" + sig));
        assertEquals(4001, answer.get().flag);
    }

    /** F2 and F3: a player signed in by a cloud session is refused pay and goods (1031xx) before billing, with a message. */
    @Test
    public void cloudSessionRefusesPay() throws Exception {
        CloudPayRun.start();
        // The cloud game environment is set before the login info, so the sign-in that follows is
        // taken as a cloud session.
        CgSdk.setCloudGameEnv(true);
        FreeLoginManager.getInstance().setLoginInfo("{\"cloudUserID\":\"cloudUser2\",\"cloudToken\":\"tok2\","
                + "\"loginChannel\":0,\"loginMode\":1}");
        YSDK.login();
        // Sign-in is complete once CloudPayRun reports a script answer for cloudUser2.
        CloudPayRun.await(() -> CloudPayRun.js("cloudUser2") != null);
        AtomicReference<PayRet> answer = new AtomicReference<>();
        YSDKApi.recharge("1", "60", false, null, "ext-cg", answer::set);
        CloudPayRun.await(() -> answer.get() != null);

        assertNotNull(answer.get());
        // Dividing by 100 accepts any flag from 103100 to 103199.
        assertTrue(String.valueOf(answer.get().flag), answer.get().flag / 100 == 1031);
        assertTrue(APMidasPayAPI.launched.isEmpty());
        // The toast shown to the player ends with the refusal's flag in parentheses.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("(" + answer.get().flag + ")"));

        AtomicReference<PayRet> goods = new AtomicReference<>();
        // This buyGoods form takes a token URL instead of an item, but it must be refused with the
        // same flag and return its own extra.
        YSDKApi.buyGoods("1", "goods-token-url", null, "ext-cg-goods", goods::set);
        CloudPayRun.await(() -> goods.get() != null);
        assertNotNull(goods.get());
        assertEquals(answer.get().flag, goods.get().flag);
        assertEquals("ext-cg-goods", goods.get().ysdkExtInfo);
        assertTrue(APMidasPayAPI.launched.isEmpty());
    }
}
