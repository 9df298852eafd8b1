/*
 * Bundles an anti-addiction result, the visitor login model and a callback so they travel
 * together; the getters return the constructor's values unchanged.
 */
package com.bravavik.android.visitorlogin;

import com.bravavik.android.antiaddiction3.AntiAddictCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

public class VisitorLoginResult {
    public AntiAddictRet antiAddictRet;
    /**
     * Holds the constructor's third argument, the AntiAddictCallback.
     */
    public AntiAddictCallback authContext;
    public VisitorLoginModel visitorModel;

    public VisitorLoginResult(AntiAddictRet antiAddictRet, VisitorLoginModel visitorLoginModel, AntiAddictCallback antiAddictCallback) {
        this.antiAddictRet = antiAddictRet;
        this.authContext = antiAddictCallback;
        this.visitorModel = visitorLoginModel;
    }

    public AntiAddictRet getAntiAddictRet() {
        return this.antiAddictRet;
    }

    public AntiAddictCallback getAuthContext() {
        return this.authContext;
    }

    public VisitorLoginModel getVisitorModel() {
        return this.visitorModel;
    }
}
