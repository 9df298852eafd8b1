/*
 * Four QR error-correction levels, each holding its two-bit format value; declaration order fixes
 * their ordinals.
 */
package com.bravavik.android.qrcode;

public enum ErrorCorrectionLevel {

    L(0x1),

    M(0x0),

    Q(0x3),

    H(0x2);

    public final int formatBits;

    ErrorCorrectionLevel(int bits) {
        this.formatBits = bits;
    }

    public int getFormatBits() {
        return formatBits;
    }
}
