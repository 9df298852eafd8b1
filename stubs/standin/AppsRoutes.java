/*
 * Stand-in for the SDK server's QQ and WeChat sign-in, profile and share-image paths (an outside
 * service, not rebuilt here). Every answer is computed from the request: open ids from the app
 * ids, tokens and codes from the tokens and codes sent, profiles from the open id; "first" is 1
 * the first time this server sees an open id. Uploaded share images are kept in memory and served
 * back at the address the upload answers with.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Registers nine handlers with StandInServer. The sign-in and profile handlers answer ret 1 with
 * flag 100105 when a required form parameter is empty; otherwise they build on ok, which sets ret
 * and flag to 0. Tokens are checked only for being present. Derived ids, keys and tokens come from
 * digest, the first 32 hex characters of a SHA-256. SEEN and IMAGES are the shared state and live
 * in memory only; SEEN keys carry a qq: or wx: prefix, so one open id counts as first once per
 * platform. Uploads and posts pass with 8 or more bytes whose second to fourth spell PNG.
 */
public final class AppsRoutes {
    private static final Set<String> SEEN = ConcurrentHashMap.newKeySet();
    private static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();

    private AppsRoutes() {
    }

    public static void install() {
        StandInServer.route("/auth/qq_verify_login", AppsRoutes::qqVerifyLogin);
        StandInServer.route("/relation/qq_userinfo", AppsRoutes::qqUserInfo);
        StandInServer.route("/auth/wx_verify_code", AppsRoutes::wxVerifyCode);
        StandInServer.route("/auth/wx_verify_login", AppsRoutes::wxVerifyLogin);
        StandInServer.route("/relation/wx_userinfo", AppsRoutes::wxUserInfo);
        StandInServer.route("/auth/wx_scan_code_login", AppsRoutes::wxScanCodeLogin);
        StandInServer.route("/share/upload_image", AppsRoutes::uploadImage);
        StandInServer.route("/share/image", AppsRoutes::image);
        StandInServer.route("/open/mobile/community/index.html", AppsRoutes::boardPost);
    }

    /** QQ token check: the access and pay tokens must be there. */
    static StandInServer.Reply qqVerifyLogin(StandInServer.Request r) throws Exception {
        String openId = r.param("openid");
        if (r.param("atk").isEmpty() || r.param("ptk").isEmpty() || openId.isEmpty()) {
            return fail(100105, "atk, ptk and openid are required");
        }
        JSONObject json = ok("qq token verified");
        json.put("first", SEEN.add("qq:" + openId) ? 1 : 0);
        json.put("regChannel", regChannel(r));
        json.put("pf", "desktop_m_qq-" + r.param("channel") + "-android-" + r.param("appid"));
        json.put("pfKey", digest("pfkey|" + openId + "|" + r.param("atk")));
        json.put("nick_name", "QQ玩家" + openId.substring(0, Math.min(6, openId.length())));
        json.put("judgeLoginData", "null");
        json.put("visitorLoginData", "null");
        return StandInServer.Reply.json(json);
    }

    static StandInServer.Reply qqUserInfo(StandInServer.Request r) throws Exception {
        String openId = r.param("openid");
        if (r.param("openkey").isEmpty() || openId.isEmpty()) {
            return fail(100105, "openkey and openid are required");
        }
        JSONObject json = ok("qq user info");
        json.put("nickname", "QQ玩家" + openId.substring(0, Math.min(6, openId.length())));
        json.put("gender", (digest(openId).charAt(0) & 1) == 0 ? "男" : "女");
        json.put("figureurl", StandInServer.BASE + "/share/image?name=" + digest("face|" + openId) + ".png");
        json.put("user_id", digest("uid|" + openId).substring(0, 10));
        json.put("country", "中国");
        json.put("province", "广东");
        json.put("city", "深圳");
        return StandInServer.Reply.json(json);
    }

    /** WeChat code exchange: the open id is the app's user on this server, the tokens come from the code. */
    static StandInServer.Reply wxVerifyCode(StandInServer.Request r) throws Exception {
        String code = r.param("code");
        if (code.isEmpty()) {
            return fail(100105, "code is required");
        }
        String openId = "o" + digest("wxuser|" + r.param("appid")).substring(0, 27);
        return StandInServer.Reply.json(wxLogin(r, openId, digest("atk|" + code), digest("rtk|" + code)));
    }

    /** WeChat token check; with isCheckATK 0 it is a refresh: a new access token from the refresh token. */
    static StandInServer.Reply wxVerifyLogin(StandInServer.Request r) throws Exception {
        String openId = r.param("openid");
        String atk = r.param("atk");
        String rtk = r.param("rtk");
        if (openId.isEmpty() || rtk.isEmpty()) {
            return fail(100105, "openid and rtk are required");
        }
        if ("0".equals(r.param("isCheckATK"))) {
            atk = digest("atk|" + rtk + "|" + r.param("timestamp"));
        } else if (atk.isEmpty()) {
            return fail(100105, "atk is required");
        }
        return StandInServer.Reply.json(wxLogin(r, openId, atk, rtk));
    }

    static JSONObject wxLogin(StandInServer.Request r, String openId, String atk, String rtk) throws Exception {
        JSONObject json = ok("wx token verified");
        json.put("atk", atk);
        json.put("atk_expire", 7200);
        json.put("first", SEEN.add("wx:" + openId) ? 1 : 0);
        json.put("openid", openId);
        json.put("rtk", rtk);
        json.put("regChannel", regChannel(r));
        json.put("pfKey", digest("pfkey|" + openId + "|" + atk));
        json.put("pf", "wechat_wx-" + r.param("channel") + "-android-" + r.param("appid"));
        json.put("nick_name", "微信玩家" + openId.substring(1, 7));
        json.put("judgeLoginData", "null");
        json.put("visitorLoginData", "null");
        return json;
    }

    static StandInServer.Reply wxUserInfo(StandInServer.Request r) throws Exception {
        String openId = r.param("openid");
        if (r.param("atk").isEmpty() || openId.isEmpty()) {
            return fail(100105, "atk and openid are required");
        }
        JSONObject json = ok("wx user info");
        json.put("nickname", "微信玩家" + openId.substring(1, Math.min(7, openId.length())));
        json.put("openid", openId);
        json.put("sex", (digest(openId).charAt(0) & 1) == 0 ? "1" : "2");
        json.put("picture", StandInServer.BASE + "/share/image?name=" + digest("face|" + openId) + ".png");
        json.put("unionid", "u" + digest("union|" + openId).substring(0, 27));
        json.put("province", "广东");
        json.put("city", "深圳");
        json.put("country", "中国");
        return StandInServer.Reply.json(json);
    }

    /** Signed parameters for a scan-code sign-in of the app that asks. */
    static StandInServer.Reply wxScanCodeLogin(StandInServer.Request r) throws Exception {
        String appId = r.param("appid");
        String nonce = r.param("noncestr");
        if (appId.isEmpty() || nonce.isEmpty()) {
            return fail(100105, "appid and noncestr are required");
        }
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String ticket = digest("ticket|" + appId);
        JSONObject json = ok("wx scan code params");
        json.put("appid", appId);
        json.put("openappid", r.param("openappid"));
        json.put("scope", r.param("scope"));
        json.put("noncestr", nonce);
        json.put("timestamp", timestamp);
        json.put("signature", sha1("appid=" + appId + "&noncestr=" + nonce + "&sdk_ticket=" + ticket + "&timestamp=" + timestamp));
        return StandInServer.Reply.json(json);
    }

    /** Keeps the posted PNG (base64 form field "image") and answers with the address it is served at. */
    static StandInServer.Reply uploadImage(StandInServer.Request r) throws Exception {
        byte[] png;
        try {
            png = Base64.getDecoder().decode(r.param("image"));
        } catch (IllegalArgumentException e) {
            png = new byte[0];
        }
        if (png.length < 8 || (png[1] != 'P' || png[2] != 'N' || png[3] != 'G')) {
            return fail(-1, "no PNG image in the upload");
        }
        String name = digest(Base64.getEncoder().encodeToString(png)) + ".png";
        IMAGES.put(name, png);
        JSONObject json = ok("image uploaded for " + r.param("shareType"));
        json.put("url", StandInServer.BASE + "/share/image?name=" + name);
        return StandInServer.Reply.json(json);
    }

    /** The community board's edit page: a post needs a PNG picture; its id is derived from the picture and the title. */
    static StandInServer.Reply boardPost(StandInServer.Request r) throws Exception {
        byte[] png;
        try {
            png = Base64.getDecoder().decode(r.param("image"));
        } catch (IllegalArgumentException e) {
            png = new byte[0];
        }
        if (png.length < 8 || (png[1] != 'P' || png[2] != 'N' || png[3] != 'G')) {
            return fail(1, "no PNG picture in the post");
        }
        JSONObject json = ok("posted: " + r.param("title"));
        json.put("post_id", digest(r.param("title") + "|" + r.param("image")));
        return StandInServer.Reply.json(json);
    }

    static StandInServer.Reply image(StandInServer.Request r) {
        byte[] png = IMAGES.get(r.param("name"));
        if (png == null) {
            return new StandInServer.Reply(404, "text/plain", ("no image " + r.param("name")).getBytes(StandardCharsets.UTF_8));
        }
        return new StandInServer.Reply(200, "image/png", png);
    }

    static String regChannel(StandInServer.Request r) {
        String regChannel = r.param("regChannel");
        return regChannel.isEmpty() || "00000000".equals(regChannel) ? r.param("channel") : regChannel;
    }

    static JSONObject ok(String msg) throws Exception {
        JSONObject json = new JSONObject();
        json.put("ret", 0);
        json.put("flag", 0);
        json.put("msg", msg);
        return json;
    }

    static StandInServer.Reply fail(int flag, String msg) throws Exception {
        JSONObject json = new JSONObject();
        json.put("ret", 1);
        json.put("flag", flag);
        json.put("msg", msg);
        return StandInServer.Reply.json(json);
    }

    static String digest(String text) {
        return hash("SHA-256", text).substring(0, 32);
    }

    static String sha1(String text) {
        return hash("SHA-1", text);
    }

    static String hash(String algorithm, String text) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
