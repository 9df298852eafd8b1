/*
 * Stand-in for the game SDK server's service paths (an outside service, not rebuilt here): the
 * cloud rules (/config/get_rules), picked from services_rules.json for the request's appid and
 * openid (a rule's "for" is "" for all, else the appid or openid it belongs to), and the speed
 * report collector (/w.cgi), which answers how many report items the posted batch holds.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

public final class ServicesRoutes {

    private ServicesRoutes() {
    }

    public static void install() {
        StandInServer.route("/config/get_rules", ServicesRoutes::rules);
        StandInServer.route("/w.cgi", ServicesRoutes::speedReport);
    }

    static StandInServer.Reply rules(StandInServer.Request request) throws Exception {
        JSONObject file = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "standin", "services_rules.json")),
                StandardCharsets.UTF_8));
        String appId = request.param("appid");
        String openId = request.param("openid");
        JSONObject data = new JSONObject();
        for (Iterator<String> keys = file.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JSONArray all = file.getJSONArray(key);
            JSONArray picked = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject rule = new JSONObject(all.getJSONObject(i).toString());
                String owner = (String) rule.remove("for");
                if (owner.isEmpty() || owner.equals(appId) || owner.equals(openId)) {
                    picked.put(rule);
                }
            }
            data.put(key, picked);
        }
        JSONObject reply = new JSONObject();
        reply.put("ret", appId.isEmpty() ? 1 : 0);
        reply.put("msg", appId.isEmpty() ? "no appid" : "ok");
        reply.put("data", data);
        return StandInServer.Reply.json(reply);
    }

    /** The body is url-encoded: "key" names the fields, and item i's fields are i_1, i_2, ... */
    static StandInServer.Reply speedReport(StandInServer.Request request) throws Exception {
        int items = 0;
        String body = new String(request.body, StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8);
            if (name.endsWith("_1") && name.matches("\\d+_1")) {
                items++;
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("ret", items > 0 ? 0 : 1);
        reply.put("items", items);
        return new StandInServer.Reply(items > 0 ? 200 : 400, "application/json; charset=utf-8",
                reply.toString().getBytes(StandardCharsets.UTF_8));
    }
}
