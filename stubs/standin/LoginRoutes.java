/*
 * Stand-in for the game SDK server's sign-in and anti-addiction paths (an outside service, not
 * rebuilt here): guest sign-in, real-name status and play-time judging. Every answer is computed
 * from the request: a guest's open id from the app and device values the request carries, tokens and
 * trace ids as hashes of the request's values, play-time instructions from the play time sent.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class LoginRoutes {
    /** Seconds a player who is not a real-named adult may play in a day. */
    public static final int DAILY_LIMIT_SECONDS = 3600;
    /** Warn when no more than this many seconds are left. */
    public static final int WARN_SECONDS = 600;

    private LoginRoutes() {
    }

    public static void install() {
        StandInServer.route("/auth/guest_login", LoginRoutes::guestLogin);
        StandInServer.route("/antiaddiction/certification", LoginRoutes::certification);
        StandInServer.route("/antiaddiction/judge_timing", LoginRoutes::judgeTiming);
    }

    /**
     * A guest's token check. No open id: a new guest whose id comes from the app id, channel,
     * app name, screen resolution and OS level the request carries. A given open id must have the form the server issues ("G" + 24 hex
     * digits), else ret 1 / flag 1002. With client_hope_switch=1 a guest is asked to sign in as a
     * visitor first (visitorLoginData), and the visitor sign-in (visitor_switch set) carries the
     * visitor rule as an instruction (judgeLoginData).
     */
    static StandInServer.Reply guestLogin(StandInServer.Request request) throws Exception {
        String openId = request.param("openid");
        boolean first = openId.isEmpty();
        JSONObject reply = new JSONObject();
        if (first) {
            openId = "G" + sha1(request.param("appid") + "|" + request.param("channel") + "|" + request.param("app_name")
                    + "|" + request.param("resolution") + "|" + request.param("pay_os")).substring(0, 24);
        } else if (!openId.matches("G[0-9a-f]{24}")) {
            reply.put("ret", 1);
            reply.put("flag", 1002);
            reply.put("msg", "unknown guest " + openId);
            return StandInServer.Reply.json(reply);
        }
        String channel = request.param("channel");
        String regChannel = request.param("regChannel").isEmpty() ? channel : request.param("regChannel");
        reply.put("ret", 0);
        reply.put("flag", 0);
        reply.put("msg", "guest login ok");
        reply.put("openid", openId);
        reply.put("token", sha1("guest|" + openId + "|" + request.param("timestamp")));
        reply.put("pf", "guest-" + channel);
        reply.put("pfKey", sha1("pfkey|" + openId + "|" + channel).substring(0, 32));
        reply.put("regChannel", regChannel);
        reply.put("first", first ? 1 : 0);
        String judge = "null";
        String visitor = "null";
        if ("1".equals(request.param("client_hope_switch"))) {
            String visitorSwitch = request.param("visitor_switch");
            JSONObject visitorData = new JSONObject();
            visitorData.put("visitorSwitch", 1);
            visitorData.put("visitorLoginUrl", StandInServer.BASE + "/antiaddiction/visitor?openid=" + openId);
            visitorData.put("visitorLoginConfirmUrl", StandInServer.BASE + "/antiaddiction/visitor_confirm?openid=" + openId);
            if (visitorSwitch.isEmpty() || "-1".equals(visitorSwitch)) {
                visitorData.put("visitorLoginState", 1);
            } else {
                visitorData.put("visitorLoginState", 0);
                judge = judgeData(openId, request.param("timestamp"), 0, instruction(1,
                        "visitor mode", "As a visitor you may play " + DAILY_LIMIT_SECONDS / 60 + " minutes a day.", 0)).toString();
            }
            visitor = visitorData.toString();
        }
        reply.put("judgeLoginData", judge);
        reply.put("visitorLoginData", visitor);
        return StandInServer.Reply.json(reply);
    }

    /** Guests are not real-named; any other account is a real-named adult. */
    static StandInServer.Reply certification(StandInServer.Request request) throws Exception {
        String openId = request.param("openid");
        boolean guest = openId.startsWith("G") || "7".equals(request.param("loginplatform"));
        JSONObject reply = new JSONObject();
        reply.put("ret", 0);
        reply.put("flag", 0);
        reply.put("msg", "ok");
        reply.put("traceId", sha1("cert|" + openId).substring(0, 16));
        JSONObject certInfo = new JSONObject();
        certInfo.put("isRealName", guest ? 0 : 1);
        certInfo.put("adultType", guest ? 0 : 1);
        reply.put("certInfo", certInfo);
        return StandInServer.Reply.json(reply);
    }

    /**
     * The play time left today (duration, seconds) from the play time sent; a tip when little is
     * left, a forced logout when none is.
     */
    static StandInServer.Reply judgeTiming(StandInServer.Request request) throws Exception {
        String openId = request.param("openid");
        int playTime = Integer.parseInt(request.param("play_time").isEmpty() ? "0" : request.param("play_time"));
        int left = Math.max(0, DAILY_LIMIT_SECONDS - playTime);
        JSONObject reply;
        if (left == 0) {
            reply = judgeData(openId, String.valueOf(playTime), left,
                    instruction(2, "play time is over", "Today's play time is used up.", 1));
        } else if (left <= WARN_SECONDS) {
            reply = judgeData(openId, String.valueOf(playTime), left,
                    instruction(1, "play time", left / 60 + " minutes of play time are left today.", 0));
        } else {
            reply = judgeData(openId, String.valueOf(playTime), left);
        }
        reply.put("flag", 0);
        return StandInServer.Reply.json(reply);
    }

    private static JSONObject judgeData(String openId, String salt, int duration, JSONObject... instructions) throws Exception {
        JSONObject data = new JSONObject();
        data.put("ret", 0);
        data.put("msg", "ok");
        data.put("traceId", sha1("judge|" + openId + "|" + salt).substring(0, 16));
        data.put("context", "");
        JSONArray list = new JSONArray();
        for (JSONObject instruction : instructions) {
            list.put(instruction);
        }
        data.put("instructions", list);
        data.put("duration", duration);
        return data;
    }

    private static JSONObject instruction(int type, String title, String msg, int modal) throws Exception {
        JSONObject instruction = new JSONObject();
        instruction.put("type", type);
        instruction.put("title", title);
        instruction.put("msg", msg);
        instruction.put("modal", modal);
        instruction.put("ruleFamily", "daily_limit");
        instruction.put("url", "");
        return instruction;
    }

    private static String sha1(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
