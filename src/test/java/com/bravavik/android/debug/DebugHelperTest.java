/*
 * Signs in through the core start and YSDK.login, then checks three things: DebugHelper's text,
 * its clipboard copy, and its switch between two hosts. After the switch back to production, the
 * test resets the key_debug_http_domain preference to empty.
 */
package com.bravavik.android.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.bravavik.android.common.PrefUtils;
import com.tencent.ysdk.api.CoreTestRun;
import com.tencent.ysdk.shell.framework.ShellEnvironment;

import org.cocos2dx.javascript.YSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DebugHelperTest {
    /** C12: the debug text names the signed-in user, is copied, and the chosen domain is used. */
    @Test
    public void debugInfoCopiedAndDomainChosen() throws Exception {
        CoreTestRun.start();
        YSDK.login();
        // open_id stays empty until the sign-in finishes, so the test waits for it before building
        // the text.
        CoreTestRun.await(() -> !DebugHelper.getInstance().getLoginRet().open_id.isEmpty());
        String info = DebugHelper.getInstance().buildDebugInfo();
        assertTrue(info, info.contains("pkgName: " + ShellEnvironment.getInstance().getPackageName()));
        assertTrue(info, info.contains("openid: " + DebugHelper.getInstance().getLoginRet().open_id));
        DebugHelper.getInstance().copyToClipboard(info);
        // The clipboard is read through the shell's activity, and its first clip item must equal
        // the copied text exactly.
        ClipboardManager cm = (ClipboardManager) ShellEnvironment.getInstance().getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(info, cm.getPrimaryClip().getItemAt(0).getText().toString());

        // Each setter must change the host that ShellEnvironment reports, which is checked right
        // after each call.
        DebugHelper.getInstance().setTestDomain();
        assertEquals("https://ysdktest.qq.com", ShellEnvironment.getInstance().getHost());
        DebugHelper.getInstance().setProductionDomain();
        assertEquals("https://ysdk.qq.com", ShellEnvironment.getInstance().getHost());
        PrefUtils.putString("key_debug_http_domain", "");
    }
}
