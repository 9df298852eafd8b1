/*
 * Stand-in for the GDT ad SDK (an ad service, not rebuilt here): the app's hook that
 * confirms an app download; the download starts only when the callback is confirmed.
 */
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack);
}
