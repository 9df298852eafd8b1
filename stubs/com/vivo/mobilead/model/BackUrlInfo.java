/*
 * Stand-in for the vivo ad SDK (an ad service, not rebuilt here): where a landing page returns to.
 */
package com.vivo.mobilead.model;

public final class BackUrlInfo {
    public final String backUrl;
    public final String btnName;

    public BackUrlInfo(String backUrl, String btnName) {
        this.backUrl = backUrl;
        this.btnName = btnName;
    }
}
