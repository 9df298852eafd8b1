/*
 * Decodes a hex payload into CgDebugInfo when constructed. On execute it shows a CgDebugDialog
 * only if the info has a non-empty guid that appears in any YsdkConfigManager white list and an
 * activity is available. The dialog is dispatched through TaskDispatcher from inside a runnable on
 * the UI thread.
 */
package com.bravavik.android.command;

import android.app.Activity;
import android.text.TextUtils;

import com.bravavik.android.cglogin.CgDebugDialog;
import com.bravavik.android.cglogin.CgDebugInfo;
import com.bravavik.android.config.YsdkConfigManager;
import com.bravavik.android.crypto.HexUtil;
import com.bravavik.android.task.TaskDispatcher;

public class ShowCgDebugViewCommand extends BaseCommand {

    public CgDebugInfo cgInfo;

    public ShowCgDebugViewCommand(String data) {
        super(data);

        String clientCommandContent = HexUtil.hexToString(data);
        cgInfo = CgDebugInfo.parse(clientCommandContent);
    }

    /**
     * Static accessor that the anonymous runnable uses to reach cgInfo.
     */
    public static CgDebugInfo getCgInfo(ShowCgDebugViewCommand command) {
        return command.cgInfo;
    }

    @Override
    public void execute() {
        // 白名单包含时才发出对应guid的debug信息
        if (cgInfo == null || TextUtils.isEmpty(cgInfo.getGuid())) {
            return;
        }
        if (!YsdkConfigManager.getInstance().isInAnyWhiteList(cgInfo.getGuid())) {
            return;
        }

        final Activity activity = com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TaskDispatcher.dispatch(new CgDebugDialog(activity, getCgInfo(ShowCgDebugViewCommand.this)));
                }
            });
        }
    }
}
