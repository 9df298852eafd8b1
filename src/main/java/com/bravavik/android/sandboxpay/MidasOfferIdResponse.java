/*
 * Holds an offer id and a key taken from the "data" object of a reply. parse reads "offerid"
 * directly. It gets midasKey by hex-decoding the "midasKey" field and AES-decrypting it with a key
 * built from a fixed prefix and "midasToken". Any failure while recovering the key is logged and
 * yields "" instead of an exception.
 */
package com.bravavik.android.sandboxpay;

import com.bravavik.android.crypto.HexUtil;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.net.JsonResponse;
import com.tencent.ysdk.shell.framework.request.BaseResponse;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class MidasOfferIdResponse extends BaseResponse {
    public String offerId;
    public String midasKey;

    public static String getMidasKeyFromJson(JSONObject data) {
        Logger2.info("sandbox_pay", "getMidasKeyFromJson");
        if (data == null) {
            // Null data gives "" rather than null.
            return "";
        } else {
            try {
                String midasKeyHex = data.getString("midasKey");
                String midasToken = data.getString("midasToken");
                byte[] midasKey = HexUtil.hexToBytes(midasKeyHex);
                // The AES key is a fixed prefix followed by the server-issued token.
                return decryptAes(midasKey, "KEY_PREFIX" + midasToken);
            } catch (Exception e) {
                Logger2.printException("sandbox_pay", e);
                return "";
            }
        }
    }

    public static String decryptAes(byte[] data, String key) {
        try {
            // The key string's bytes must number 16, 24 or 32, otherwise init throws and "" is
            // returned. getBytes() uses the platform charset.
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "AES");
            // With NoPadding the data length must be a multiple of 16. A 32-character hex field
            // gives 16 bytes, which decrypt to 16 bytes returned as-is.
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decrypted = cipher.doFinal(data);
            return new String(decrypted, "utf-8");
        } catch (Exception e) {
            Logger2.printException("sandbox_pay", e);
            return "";
        }
    }

    @Override
    public void parse(JsonResponse response) {
        try {
            Logger2.info("sandbox_pay", "parseJson");
            // A missing "data" or "offerid" throws and is logged, leaving offerId and midasKey
            // null.
            JSONObject data = response.getJSONObject("data");
            offerId = data.getString("offerid");
            this.midasKey = getMidasKeyFromJson(data);

        } catch (JSONException e) {
            Logger2.printException("sandbox_pay", e);
        }
    }
}
