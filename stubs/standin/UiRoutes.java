/*
 * Stand-in for the game SDK server's on-screen paths (an outside service, not rebuilt here): the
 * floating icon's menu and immersive icon features, clearing red dots, the message box, the image
 * ad after sign-in, the menu's pages and the pictures they show. Answers are computed from the
 * request and the small data files beside this one (ui_menu.json, ui_msgbox.json, ui_ad.json):
 * ids and red-dot stamps per open id, cleared dots remembered per open id, messages already shown
 * enough left out, times from now; pictures are generated as small solid PNGs.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class UiRoutes {
    /** Badges cleared per open id (/msg/clean_badges targets). */
    public static final Map<String, Set<String>> CLEARED = new ConcurrentHashMap<>();

    private UiRoutes() {
    }

    public static void install() {
        StandInServer.route("/icon/myapp_game_assist_menu", UiRoutes::menu);
        StandInServer.route("/msg/clean_badges", UiRoutes::cleanBadges);
        StandInServer.route("/msg/get_msg_box", UiRoutes::msgBox);
        StandInServer.route("/ad/getadinfo", UiRoutes::adInfo);
        StandInServer.route("/ui/page", UiRoutes::page);
        StandInServer.route("/ui/img.png", UiRoutes::image);
    }

    static JSONObject data(String name) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "standin", name)), StandardCharsets.UTF_8));
    }

    static String enc(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8");
    }

    static String img(int w, int h, String rgb) throws Exception {
        return StandInServer.BASE + "/ui/img.png?w=" + w + "&h=" + h + "&c=" + enc(rgb);
    }

    static boolean cleared(String openId, String target) {
        Set<String> set = CLEARED.get(openId);
        return set != null && set.contains(target);
    }

    /**
     * cmd=get_menu: the icon menu (data.static) for this open id; cmd=get_game_menu: the immersive
     * icon's features (data.menu_list as JSON text). A tab's red dot is on until its id is cleared.
     */
    static StandInServer.Reply menu(StandInServer.Request request) throws Exception {
        String openId = request.param("openid");
        JSONObject file = data("ui_menu.json");
        JSONObject reply = new JSONObject();
        if (openId.isEmpty()) {
            reply.put("ret", 1);
            reply.put("msg", "no openid");
            return StandInServer.Reply.json(reply);
        }
        reply.put("ret", 0);
        reply.put("msg", "ok");
        JSONObject data = new JSONObject();
        if ("get_game_menu".equals(request.param("cmd"))) {
            JSONArray list = new JSONArray();
            JSONArray features = file.getJSONArray("features");
            for (int i = 0; i < features.length(); i++) {
                JSONObject feature = features.getJSONObject(i);
                String tag = feature.getString("desc");
                JSONObject item = new JSONObject();
                item.put("desc", tag);
                item.put("jmp_url", StandInServer.BASE + "/ui/page?tab=" + enc(tag) + "&openid=" + enc(openId));
                long ts = feature.getLong("red_ts");
                JSONObject red = new JSONObject();
                red.put("has_red", ts > 0 && !cleared(openId, tag) ? 1 : 0);
                red.put("id", tag);
                red.put("last_ts", String.valueOf(ts));
                item.put("red_point", red);
                list.put(item);
            }
            data.put("menu_list", list.toString());
        } else {
            JSONObject st = new JSONObject();
            st.put("icon_can_be_showed", 1);
            st.put("menu_tag", file.getString("menu_tag"));
            st.put("menu_msg_url", StandInServer.BASE + "/ui/page?tab=msg&openid=" + enc(openId));
            st.put("yyb_pic_url", img(96, 96, "30,144,255"));
            st.put("icon_size_width", file.getInt("icon_size_width"));
            st.put("icon_size_height", file.getInt("icon_size_height"));
            st.put("menu_is_dark_mode", file.getInt("menu_is_dark_mode"));
            st.put("menu_is_preload", file.getInt("menu_is_preload"));
            st.put("menu_background_color", file.getString("menu_background_color"));
            st.put("red_point_icon", file.getInt("red_point_icon") > 0 && !cleared(openId, "icon_red_point") ? 1 : 0);
            JSONArray list = new JSONArray();
            JSONArray tabs = file.getJSONArray("tabs");
            for (int i = 0; i < tabs.length(); i++) {
                JSONObject tab = tabs.getJSONObject(i);
                String id = tab.getString("menu_id");
                JSONObject item = new JSONObject();
                item.put("menu_id", id);
                item.put("uniq_id", String.valueOf(i + 1));
                item.put("title", tab.getString("title"));
                item.put("icon_url", img(48, 48, tab.getString("color")));
                item.put("jmp_url", StandInServer.BASE + "/ui/page?tab=" + enc(id) + "&openid=" + enc(openId));
                item.put("is_show", 1);
                item.put("tab_source", 1);
                long ts = tab.getLong("red_ts");
                JSONObject red = new JSONObject();
                red.put("has_red", ts > 0 && !cleared(openId, id) ? 1 : 0);
                red.put("id", id);
                red.put("last_ts", String.valueOf(ts));
                item.put("red_point", red);
                list.put(item);
            }
            st.put("menu_list", list);
            data.put("static", st);
        }
        reply.put("data", data);
        return StandInServer.Reply.json(reply);
    }

    /** Clears the badges named by target (comma-separated) for the open id. */
    static StandInServer.Reply cleanBadges(StandInServer.Request request) throws Exception {
        String openId = request.param("openid");
        String target = request.param("target");
        JSONObject reply = new JSONObject();
        if (openId.isEmpty() || target.isEmpty()) {
            reply.put("ret", 1);
            reply.put("msg", "openid and target needed");
            return StandInServer.Reply.json(reply);
        }
        Set<String> set = CLEARED.computeIfAbsent(openId, k -> ConcurrentHashMap.newKeySet());
        set.addAll(Arrays.asList(target.split(",")));
        reply.put("ret", 0);
        reply.put("msg", "cleared " + target);
        reply.put("cleared", new JSONArray(set));
        return StandInServer.Reply.json(reply);
    }

    /**
     * The user's messages: each file message keeps its id (no "_": msg_ids joins ids with it),
     * gets end_time now + ttl and its page on this server; ids listed in msg_ids (shown enough)
     * are left out. The pay switch is the file's pay_on unless the setting standin.pay.on says
     * otherwise; when off, the file's pay_off_msg goes with it.
     */
    static StandInServer.Reply msgBox(StandInServer.Request request) throws Exception {
        String openId = request.param("openid");
        JSONObject file = data("ui_msgbox.json");
        JSONObject reply = new JSONObject();
        if (openId.isEmpty()) {
            reply.put("ret", 1);
            reply.put("msg", "no openid");
            return StandInServer.Reply.json(reply);
        }
        Set<String> exhausted = new HashSet<>(Arrays.asList(request.param("msg_ids").split("_")));
        long now = System.currentTimeMillis() / 1000;
        JSONArray list = new JSONArray();
        JSONArray messages = file.getJSONArray("messages");
        for (int i = 0; i < messages.length(); i++) {
            JSONObject m = messages.getJSONObject(i);
            String id = m.getString("id");
            if (exhausted.contains(id)) {
                continue;
            }
            JSONObject item = new JSONObject();
            item.put("message_id", id);
            item.put("message_type", m.getInt("message_type"));
            item.put("title", m.getString("title"));
            item.put("text", m.getString("text"));
            item.put("push_button_text", m.optString("push_button_text"));
            item.put("push_button_url", StandInServer.BASE + "/ui/page?tab=" + enc(m.getString("id")) + "&openid=" + enc(openId));
            item.put("h5_url", StandInServer.BASE + "/ui/page?tab=" + enc(m.getString("id")) + "&openid=" + enc(openId));
            item.put("bg_pic_url", img(240, 120, "255,244,200"));
            item.put("show_delay_sec", m.getInt("show_delay_sec"));
            item.put("show_frequency", m.getInt("show_frequency"));
            item.put("end_time", now + m.getLong("ttl_sec"));
            item.put("bussiness_id", "msgbox_" + m.getString("id"));
            list.put(item);
        }
        JSONObject data = new JSONObject();
        data.put("msg_list", list);
        JSONObject pay = new JSONObject();
        boolean payOn = Boolean.parseBoolean(System.getProperty("standin.pay.on", String.valueOf(file.getBoolean("pay_on"))));
        pay.put("is_on", payOn ? 1 : 0);
        if (!payOn) {
            pay.put("msg", file.getJSONObject("pay_off_msg"));
        }
        data.put("pay_switch", pay);
        reply.put("ret", 0);
        reply.put("msg", "ok");
        reply.put("data", data);
        return StandInServer.Reply.json(reply);
    }

    /** The image ad for the app (openappid): a generated picture, a landing page, running from now. */
    static StandInServer.Reply adInfo(StandInServer.Request request) throws Exception {
        String appId = request.param("openappid");
        JSONObject file = data("ui_ad.json");
        JSONObject reply = new JSONObject();
        if (appId.isEmpty()) {
            reply.put("ret", 1);
            reply.put("msg", "no openappid");
            return StandInServer.Reply.json(reply);
        }
        long now = System.currentTimeMillis();
        JSONObject data = new JSONObject();
        data.put("pic_url", img(file.getInt("width"), file.getInt("height"), file.getString("color")));
        data.put("action", StandInServer.BASE + "/ui/page?tab=ad&appid=" + enc(appId));
        data.put("start_time", now - 60000);
        data.put("end_time", now + file.getLong("run_sec") * 1000);
        reply.put("ret", 0);
        reply.put("msg", "ok");
        reply.put("data", data);
        return StandInServer.Reply.json(reply);
    }

    /** A small page naming the tab and the parameters it was opened with. */
    static StandInServer.Reply page(StandInServer.Request request) throws Exception {
        StringBuilder html = new StringBuilder("<html><body><h1>");
        html.append(escape(request.param("tab"))).append("</h1><ul>");
        for (Map.Entry<String, String> e : request.params.entrySet()) {
            html.append("<li>").append(escape(e.getKey())).append(" = ").append(escape(e.getValue())).append("</li>");
        }
        html.append("</ul></body></html>");
        return new StandInServer.Reply(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A w x h PNG of one colour c ("r,g,b"). */
    static StandInServer.Reply image(StandInServer.Request request) throws Exception {
        int w = Math.max(1, Math.min(1024, Integer.parseInt(request.param("w").isEmpty() ? "16" : request.param("w"))));
        int h = Math.max(1, Math.min(1024, Integer.parseInt(request.param("h").isEmpty() ? "16" : request.param("h"))));
        String[] c = (request.param("c").isEmpty() ? "128,128,128" : request.param("c")).split(",");
        byte[] rgb = {(byte) Integer.parseInt(c[0].trim()), (byte) Integer.parseInt(c[1].trim()), (byte) Integer.parseInt(c[2].trim())};
        return new StandInServer.Reply(200, "image/png", png(w, h, rgb));
    }

    static byte[] png(int w, int h, byte[] rgb) throws Exception {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb);
            }
        }
        Deflater deflater = new Deflater(9);
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            z.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        ihdr.write(new byte[]{(byte) (w >>> 24), (byte) (w >>> 16), (byte) (w >>> 8), (byte) w,
                (byte) (h >>> 24), (byte) (h >>> 16), (byte) (h >>> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        int n = data.length;
        out.write(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n});
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long v = crc.getValue();
        out.write(new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v});
    }
}
