/*
 * Renders text as a square QR code bitmap. ZXing encodes the content in UTF-8 with margin 1 into a
 * widthPix by widthPix BitMatrix. Each set cell becomes an opaque black pixel and each clear one
 * opaque white, in a row-major int array. The array is then copied into an ARGB_8888 bitmap. It
 * returns null when encoding fails with WriterException; other exceptions propagate.
 */
package com.bravavik.android.util;

import android.graphics.Bitmap;

import com.google.zxing.common.BitMatrix;
import com.bravavik.android.qrcode.ErrorCorrectionLevel;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import java.util.Hashtable;

public class QrCodeUtils {

    /**
     * 生成二维码的Bitmap
     * @param content 内容
     * @param widthPix 图片大小 (需要是正方形)
     */
    public static Bitmap createQrCode(String content, int widthPix) {
        try {
            //配置参数
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            //设置空白边距的宽度
            hints.put(EncodeHintType.MARGIN, 1);
            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode
                    (content, BarcodeFormat.QR_CODE, widthPix, widthPix, hints);
            // Row-major layout: with widthPix 200, pixel x=3, y=2 sits at index 2*200+3 = 403.
            int[] pixels = new int[widthPix * widthPix];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < widthPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Alpha is ff in both colors, so every pixel is fully opaque.
                        pixels[y * widthPix + x] = 0xff000000;
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }

                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(widthPix, widthPix,
                    Bitmap.Config.ARGB_8888);
            // The stride equals widthPix because each row in the array is exactly widthPix entries
            // long.
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, widthPix);

            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            // Callers must handle a null bitmap.
            return null;
        }
    }

}
