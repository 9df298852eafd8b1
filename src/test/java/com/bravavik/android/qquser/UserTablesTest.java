/*
 * Drives the QQ and WeChat user tables directly through their static model methods. Login rows are
 * keyed by open_id and the latest one is chosen by update time; clearing the login blanks its
 * token while profile rows remain. The tables persist through the whole test, so each assertion
 * depends on every write before it.
 */
package com.bravavik.android.qquser;

import static org.junit.Assert.assertEquals;

import com.bravavik.android.AppsTestRun;
import com.bravavik.android.qqlogin.QqLoginRecord;
import com.bravavik.android.user.UserInfo;
import com.bravavik.android.wxlogin2.WxUserLoginRet;
import com.bravavik.android.wxuser.WxUserTableModel;
import com.tencent.ysdk.framework.common.ePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserTablesTest {

    /** D18: rows upserted by open_id, the latest by update_at, tokens blanked on logout, profiles kept. */
    @Test
    public void tablesKeepTheLatestLoginAndTheProfiles() throws Exception {
        AppsTestRun.start();
        QqLoginRecord first = new QqLoginRecord();
        first.open_id = "QQ-A";
        first.accessToken = "atk-a";
        QQUserTableModel.saveUserLogin(first);
        // The 5 ms pauses give each save a later time than the one before, so "latest" follows the
        // order of saving.
        Thread.sleep(5);
        QqLoginRecord second = new QqLoginRecord();
        second.open_id = "QQ-B";
        second.accessToken = "atk-b";
        QQUserTableModel.saveUserLogin(second);
        assertEquals("QQ-B", QQUserTableModel.queryLatestUserLogin().open_id);
        Thread.sleep(5);
        first.accessToken = "atk-a2";
        // Saving QQ-A again updates its row instead of adding one, and as the newest write it is
        // again the latest, now with token atk-a2.
        QQUserTableModel.saveUserLogin(first);
        assertEquals("atk-a2", QQUserTableModel.queryLatestUserLogin().accessToken);

        UserInfo profile = new UserInfo();
        profile.openId = "QQ-A";
        profile.nickName = "A";
        profile.city = "深圳";
        QQUserTableModel.savePersonInfo(profile);
        assertEquals("A", QQUserTableModel.queryPersonInfo("QQ-A").nickName);

        // After clearing, queryLatestUserLogin still returns a row, but its accessToken is the
        // empty string; the profile saved under QQ-A keeps its city.
        QQUserTableModel.clearUserLoginRet();
        assertEquals("", QQUserTableModel.queryLatestUserLogin().accessToken);
        assertEquals("深圳", QQUserTableModel.queryPersonInfo("QQ-A").city);

        WxUserLoginRet wx = new WxUserLoginRet();
        wx.open_id = "WX-A";
        wx.refreshToken = "rtk";
        WxUserTableModel.saveLoginInfo(wx);
        UserInfo wxProfile = new UserInfo();
        wxProfile.openId = "WX-A";
        // setPictureUrl takes the platform as well as the address.
        wxProfile.setPictureUrl(ePlatform.WX, "http://127.0.0.1:18080/p.png");
        WxUserTableModel.savePersonInfo(wxProfile);
        assertEquals("rtk", WxUserTableModel.queryLatestLoginInfo().refreshToken);
        assertEquals("WX-A", WxUserTableModel.queryPersonInfo("WX-A").openId);
        // The WeChat table clears the same way: the row remains but its refresh token becomes
        // empty.
        WxUserTableModel.clearLoginInfo();
        assertEquals("", WxUserTableModel.queryLatestLoginInfo().refreshToken);
    }
}
