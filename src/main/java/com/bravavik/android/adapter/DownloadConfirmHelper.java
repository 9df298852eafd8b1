/*
 * Supplies one shared DownloadConfirmListener, a method reference to onDownloadConfirm. That
 * method logs the scene number and info URL it receives, then opens a DownloadConfirmDialog built
 * from the activity, that URL and the SDK callback.
 */
package com.bravavik.android.adapter;

import android.app.Activity;
import android.util.Log;

import com.bravavik.android.dialog.DownloadConfirmDialog;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

import org.jetbrains.annotations.NotNull;

public final class DownloadConfirmHelper {

    @NotNull
    public static final DownloadConfirmListener downloadConfirmListener = DownloadConfirmHelper::onDownloadConfirm;

    // Shows a confirmation dialog before an ad-triggered download starts
    public static final void onDownloadConfirm(Activity activity, int i, String str, DownloadConfirmCallBack downloadConfirmCallBack) {
        Log.d("TAG", "scenes:" + i + " info url:" + str);
        // The callback is only handed to the dialog; this method never invokes it itself.
        new DownloadConfirmDialog(activity, str, downloadConfirmCallBack).show();
    }

    @NotNull
    public static final DownloadConfirmListener getDownloadConfirmListener() {
        return downloadConfirmListener;
    }
}
