package com.bravavik.android.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;

/**
 * Asks the user before an ad starts an app download: the download starts only when the user
 * confirms; cancelling, the other button or back, tells the SDK not to start it.
 */
public class DownloadConfirmDialog extends AlertDialog {

    public DownloadConfirmDialog(Activity activity, String url, DownloadConfirmCallBack callBack) {
        super(activity);
        setTitle("下载确认");
        setMessage("即将下载应用：" + url);
        setButton(BUTTON_POSITIVE, "下载", (dialog, which) -> callBack.onConfirm());
        setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> callBack.onCancel());
        setOnCancelListener(dialog -> callBack.onCancel());
    }
}
