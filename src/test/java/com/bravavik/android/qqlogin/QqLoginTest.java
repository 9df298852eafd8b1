/*
 * Checks QQ sign-in from the game's side under Robolectric with a paused main looper. Each test
 * restarts the program through AppsTestRun.start, drives LoginManager or YSDK, then polls with
 * AppsTestRun.await until the game's OnLoginNotify string or a callback value appears. The first
 * and third tests tie those answers to the row QQUserTableModel stored, so the login and profile
 * tables are the state the steps share.
 */
package com.bravavik.android.qqlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bravavik.android.AppsTestRun;
import com.bravavik.android.login.LoginManager;
import com.bravavik.android.qquser.QQUserTableModel;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserRelationRet;

import org.cocos2dx.javascript.YSDK;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QqLoginTest {

    /** D2: the QQ app's answer is verified by the server, stored, and reaches the game. */
    @Test
    public void qqSignInEndsInTheGameWithTheStoredRecord() throws Exception {
        AppsTestRun.start();
        LoginManager.getInstance().loginWithPlatform(ePlatform.QQ);
        // Sign-in runs off the test thread, so the test polls until the game has been handed an
        // OnLoginNotify string.
        AppsTestRun.await(() -> AppsTestRun.js("OnLoginNotify") != null);

        String js = AppsTestRun.js("OnLoginNotify");
        QqLoginRecord stored = QQUserTableModel.queryLatestUserLogin();
        assertFalse(stored.open_id.isEmpty());
        assertFalse(stored.accessToken.isEmpty());
        // The JS string is the assertion message, so a failure prints it in full; the check ties
        // the game's answer to the stored row by requiring the same open_id and access token in
        // it.
        assertTrue(js, js.contains("\"ret\":0") && js.contains(stored.open_id) && js.contains(stored.accessToken));
        assertTrue(stored.update_timestamp > 0);
    }

    /** D2: a sign-in the user cancels in the QQ app reports flag 1001. */
    @Test
    public void cancelledSignInReportsItsFlag() throws Exception {
        AppsTestRun.start();
        // Hands YSDK an activity result as if the QQ app came back cancelled with no data, without
        // a loginWithPlatform call first.
        YSDK.onActivityResult(11101, Activity.RESULT_CANCELED, null);
        AppsTestRun.await(() -> AppsTestRun.js("OnLoginNotify") != null);
        assertTrue(AppsTestRun.js("OnLoginNotify").contains("1001"));
    }

    /** D13: a profile query answers from the server, then from the table when the server can't be reached. */
    @Test
    public void profileComesFromTheServerThenFromTheTable() throws Exception {
        AppsTestRun.start();
        LoginManager.getInstance().loginWithPlatform(ePlatform.QQ);
        AppsTestRun.await(() -> AppsTestRun.js("OnLoginNotify") != null);

        AtomicReference<UserRelationRet> answer = new AtomicReference<>();
        // answer::set keeps whatever the callback passes, and the await below polls the reference
        // until it is non-null.
        LoginManager.getInstance().queryUserInfo(ePlatform.QQ, answer::set);
        AppsTestRun.await(() -> answer.get() != null);
        assertEquals(0, answer.get().ret);
        String nickName = answer.get().persons.firstElement().nickName;
        assertFalse(nickName.isEmpty());

        // The SDK's request domain is a static field, so it is saved here and put back in finally
        // even when the wait below runs out.
        String domain = com.tencent.ysdk.shell.framework.request.ApiRequest.domain;
        // Port 1 on the loopback address gives the query a server it can't reach, so the answer
        // has to come from the table filled by the first query.
        com.tencent.ysdk.shell.framework.request.ApiRequest.domain = "http://127.0.0.1:1";
        try {
            // Emptied so the wait sees the second answer instead of the first one still held.
            answer.set(null);
            LoginManager.getInstance().queryUserInfo(ePlatform.QQ, answer::set);
            AppsTestRun.await(() -> answer.get() != null);
        } finally {
            com.tencent.ysdk.shell.framework.request.ApiRequest.domain = domain;
        }
        assertNotNull(answer.get());
        assertEquals(0, answer.get().ret);
        assertEquals("qq query user info succ from local cache!", answer.get().msg);
        // The cached profile must carry the same nickname the server gave, showing the first query
        // wrote it to the table.
        assertEquals(nickName, answer.get().persons.firstElement().nickName);
    }
}
