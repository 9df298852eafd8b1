/*
 * Stand-in for the game SDK server's sandbox pay paths (an outside service, not rebuilt here):
 * the Midas offer id and key for a sandbox order (/sandbox/GetMidasOfferid) and the signing of a
 * sandbox pay request (/sandbox/PayInfoEncode). Both take a JSON body. Every answer is computed
 * from it: the offer id from the app id; the key from the app id and open id, sent AES-encrypted
 * (ECB, no padding) under "KEY_PREFIX" + a 6-character token derived from the open id and open
 * key, as the client expects; the signed pay info from the request's own fields, after its md5
 * is checked.
 */
package standin;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class PayRoutes {
    private PayRoutes() {
    }

    public static void install() {
        StandInServer.route("/sandbox/GetMidasOfferid", PayRoutes::offerId);
        StandInServer.route("/sandbox/PayInfoEncode", PayRoutes::payInfoEncode);
    }

    static StandInServer.Reply offerId(StandInServer.Request request) throws Exception {
        JSONObject body = new JSONObject(new String(request.body, StandardCharsets.UTF_8));
        String appId = body.optString("appid");
        String openId = body.optString("openid");
        JSONObject reply = new JSONObject();
        if (appId.isEmpty() || openId.isEmpty()) {
            reply.put("ret", 1);
            reply.put("msg", "appid and openid are required");
            return StandInServer.Reply.json(reply);
        }
        String token = hex("SHA-1", "token|" + openId + "|" + body.optString("openkey")).substring(0, 6);
        String key = hex("SHA-1", "midaskey|" + appId + "|" + openId).substring(0, 32);
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(("KEY_PREFIX" + token).getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] sealed = cipher.doFinal(key.getBytes(StandardCharsets.UTF_8));
        JSONObject data = new JSONObject();
        data.put("offerid", "1450" + Long.parseLong(hex("SHA-1", "offer|" + appId).substring(0, 8), 16) % 1000000);
        data.put("midasKey", toHex(sealed));
        data.put("midasToken", token);
        reply.put("ret", 0);
        reply.put("data", data);
        return StandInServer.Reply.json(reply);
    }

    static StandInServer.Reply payInfoEncode(StandInServer.Request request) throws Exception {
        JSONObject body = new JSONObject(new String(request.body, StandardCharsets.UTF_8));
        String imei = body.optString("imei");
        String openId = body.optString("openid");
        String appId = body.optString("appid");
        String payInfo = body.optString("payInfo");
        String timestamp = body.optString("timestamp");
        JSONObject reply = new JSONObject();
        if (!hex("MD5", imei + openId + appId + payInfo + timestamp).equalsIgnoreCase(body.optString("md5"))) {
            reply.put("ret", 0);
            reply.put("code", 1);
            reply.put("msg", "md5 does not match the request");
            return StandInServer.Reply.json(reply);
        }
        JSONObject verify = new JSONObject();
        verify.put("appid", appId);
        verify.put("openid", openId);
        verify.put("payInfo", payInfo);
        verify.put("timestamp", timestamp);
        verify.put("sig", hex("SHA-1", "verify|" + appId + "|" + openId + "|" + payInfo + "|" + timestamp));
        JSONObject data = new JSONObject();
        data.put("payInfoVertifyMsg", verify);
        reply.put("ret", 0);
        reply.put("code", 0);
        reply.put("data", data);
        return StandInServer.Reply.json(reply);
    }

    private static String hex(String algorithm, String text) throws Exception {
        return toHex(MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
