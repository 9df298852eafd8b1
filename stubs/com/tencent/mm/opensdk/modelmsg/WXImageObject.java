/*
 * Stand-in for the WeChat open SDK (a sign-in and share service's client; the WeChat app and its
 * servers can't be had here): an image to share, kept as PNG bytes.
 */
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;
    public String imagePath;

    public WXImageObject() {
    }

    public WXImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        imageData = out.toByteArray();
    }

    @Override
    public String describe() {
        return "image " + (imagePath != null ? imagePath : (imageData == null ? 0 : imageData.length) + " bytes");
    }
}
