/*
 * Stand-in for the GDT ad SDK (an ad service, not rebuilt here): an ad that asks the
 * app before it starts an app download.
 */
package com.qq.e.comm.compliance;

public interface ApkDownloadComplianceInterface {
    void setDownloadConfirmListener(DownloadConfirmListener listener);
}
