/*
 * Stand-in for the GDT ad SDK (an ad service, not rebuilt here): the error an ad
 * request or a show ends with; a code outside the inventory gets the no-fill error 5004.
 */
package com.qq.e.comm.util;

public class AdError {
    public static final int NO_FILL = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static AdError noFill(String code) {
        return new AdError(NO_FILL, "no ad fills code " + code);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
