/*
 * Stand-in for the game SDK server's common request handling (an outside service, not rebuilt
 * here): every SDK request carries the common signed query (timestamp, appid, openid, version, sig)
 * and may carry sk/sf, the extra pairs encrypted with a key derived from the timestamp. The server
 * opens sf into the request's parameters and refuses a request whose sig doesn't match its values
 * (ret 1, flag 100101) before the path's own route answers.
 */
package standin;

import org.json.JSONObject;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CoreRoutes {
    /** The flag of a request refused for its signature. */
    public static final int FLAG_BAD_SIGN = 100101;

    private CoreRoutes() {
    }

    /**
     * Opens sf into the request's parameters; answers the refusal when the request is signed
     * (has sig) and the sig is not MD5(appid + openid + timestamp + version); null lets the route answer.
     */
    static StandInServer.Reply check(StandInServer.Request request) throws Exception {
        String sf = request.param("sf");
        if (!sf.isEmpty() && "default".equals(request.param("sk"))) {
            for (String pair : open(request.param("timestamp"), sf).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && !request.params.containsKey(pair.substring(0, eq))) {
                    request.params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        if (!request.params.containsKey("sig")) {
            return null;
        }
        String expected = md5(request.param("appid") + request.param("openid") + request.param("timestamp")
                + request.param("version"));
        if (expected.equalsIgnoreCase(request.param("sig"))) {
            return null;
        }
        JSONObject reply = new JSONObject();
        reply.put("ret", 1);
        reply.put("flag", FLAG_BAD_SIGN);
        reply.put("msg", "bad sig");
        return StandInServer.Reply.json(reply);
    }

    /** sf: hex of AES/CBC/PKCS5 under the first 16 chars of upper-case MD5(timestamp + salt). */
    static String open(String timestamp, String sf) throws Exception {
        String key = md5(timestamp + "YOUR_SALT_HERE").toUpperCase().substring(0, 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("YOUR_IV_16_BYTES".getBytes(StandardCharsets.UTF_8)));
        byte[] data = new byte[sf.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(sf.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
