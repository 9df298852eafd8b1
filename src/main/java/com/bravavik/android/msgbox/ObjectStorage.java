/*
 * Persists objects in a private SharedPreferences file. Each object is Java-serialized and stored
 * as an uppercase hex string under its key, and readObject2 reverses this through fromHex and an
 * ObjectInputStream. getPrefs, readObject2 and writeObject2 are static synchronized, so they share
 * the class lock. A read failure returns null, and a write IOException is logged and skipped.
 */
package com.bravavik.android.msgbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bravavik.android.log.Logger2;
import com.tencent.ysdk.shell.framework.ShellEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectStorage {

    public static String SP_NAME = "OBJECT_STORAGE_SP";


    /**
     * 获得偏好
     */
    public static synchronized @Nullable
    SharedPreferences getPrefs() {
        try {
            // Any failure looking up the context is logged and yields null, which both callers
            // treat as no storage.
            Context context = ShellEnvironment.getInstance().getContext();

            return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        } catch (Exception e) {
            Logger2.info("YSDK.ObjectStorageHelper", e.getLocalizedMessage());
        }
        return null;
    }


    /**
     * 读取对象
     */
    public static synchronized Object readObject2(String key) {
        try {
            SharedPreferences prefs = getPrefs();
            if (prefs == null) {
                return null;
            }
            Object object = null;
            // A missing key or an empty string gives null. Bad hex makes fromHex return null, the
            // stream setup then throws, and the catch below returns null.
            if (prefs.contains(key)) {
                String object_hex = prefs.getString(key, "");
                if (!TextUtils.isEmpty(object_hex)) {
                    byte[] buff = fromHex(object_hex);
                    ByteArrayInputStream bis = new ByteArrayInputStream(buff);
                    ObjectInputStream ois = new ObjectInputStream(bis);
                    object = ois.readObject();
                }
            }
            return object;
        } catch (Exception e) {
        }
        return null;
    }



    public static byte[] fromHex(String hex) {
        // Uppercasing and trimming accept lowercase input. An odd length cannot form whole bytes
        // and returns null.
        hex = hex.toUpperCase().trim();
        if (hex.length() % 2 != 0) {
            return null;
        }

        byte[] bytes = new byte[hex.length() / 2];

        char[] chars = hex.toCharArray();

        // Each pass consumes two characters. The first becomes the high nibble through
        // hexCharToByte and the second the low nibble through hexDigitValue.
        for (int i = 0; i < chars.length; i++) {
            Integer val_1 = hexCharToByte(chars[i]);
            if (val_1 == null) {
                return null;
            }
            i++;
            Integer val_2 = hexDigitValue(chars[i]);
            if (val_2 == null) {
                return null;
            }

            // Example "4F": 0x40 + 0x0F = 0x4F into bytes[1 / 2] = bytes[0]. Values above 0x7F
            // wrap, so "FF" stores -1.
            bytes[i / 2] = (byte) (val_1 + val_2);
        }

        return bytes;
    }

    /**
     * 写对象
     */
    public static synchronized void writeObject2(String key, Object value) {
        try {
            SharedPreferences prefs = getPrefs();
            if (prefs == null) {
                return;
            }
            SharedPreferences.Editor editor = prefs.edit();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            new ObjectOutputStream(bos).writeObject(value);
            byte[] object_byte = bos.toByteArray();
            String object_hex = toHex(object_byte);
            editor.putString(key, object_hex);
            // commit writes synchronously, so the data is saved before this returns.
            editor.commit();
        } catch (IOException e) {
            Logger2.info("YSDK.ObjectStorageHelper", e.getLocalizedMessage());
        }
    }

    /**
     * Maps a hex digit to its value in the high nibble; any other character gives null, which
     * aborts fromHex.
     */
    public static Integer hexCharToByte(char character) {
        switch (character) {
            case '0':
                return 0x00;
            case '1':
                return 0x10;
            case '2':
                return 0x20;
            case '3':
                return 0x30;
            case '4':
                return 0x40;
            case '5':
                return 0x50;
            case '6':
                return 0x60;
            case '7':
                return 0x70;
            case '8':
                return 0x80;
            case '9':
                return 0x90;
            case 'A':
                return 0xA0;
            case 'B':
                return 0xB0;
            case 'C':
                return 0xC0;
            case 'D':
                return 0xD0;
            case 'E':
                return 0xE0;
            case 'F':
                return 0xF0;
        }
        return null;
    }

    /**
     * Maps a hex digit to its low-nibble value; any other character gives null.
     */
    public static Integer hexDigitValue(char character) {
        switch (character) {
            case '0':
                return 0x00;
            case '1':
                return 0x01;
            case '2':
                return 0x02;
            case '3':
                return 0x03;
            case '4':
                return 0x04;
            case '5':
                return 0x05;
            case '6':
                return 0x06;
            case '7':
                return 0x07;
            case '8':
                return 0x08;
            case '9':
                return 0x09;
            case 'A':
                return 0x0A;
            case 'B':
                return 0x0B;
            case 'C':
                return 0x0C;
            case 'D':
                return 0x0D;
            case 'E':
                return 0x0E;
            case 'F':
                return 0x0F;
        }
        return null;
    }

    /**
     * A null array gives null and an empty array gives "". readObject2 treats a stored empty
     * string as absent.
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        } else if (bytes.length == 0) {
            return "";
        }

        final StringBuffer hex = new StringBuffer(bytes.length);

        for (int i = 0; i < bytes.length; i++) {
            final String byteString = Integer.toHexString(0xFF & bytes[i]);
            // Pads single-digit bytes: 0x0A becomes "a", then "0A" after the pad and uppercasing.
            if (byteString.length() < 2) {
                hex.append(0);
            }
            hex.append(byteString.toUpperCase());
        }
        return hex.toString();

    }


}
