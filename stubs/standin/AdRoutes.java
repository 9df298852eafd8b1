/*
 * Stand-in for the ad-list backend (an ad service, not rebuilt here): GET ad/get answers a
 * position's list of ad sources, in the order they are to be tried, from the small data file
 * ad_positions.txt beside this file; an unknown position gets an empty list.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdRoutes {
    private AdRoutes() {
    }

    public static void install() {
        StandInServer.route("/ad/get", AdRoutes::adList);
    }

    private static StandInServer.Reply adList(StandInServer.Request request) throws Exception {
        String position = request.param("position_code");
        Path file = Paths.get(System.getProperty("user.dir"), "stubs", "standin", "ad_positions.txt");
        JSONArray list = new JSONArray();
        for (String raw : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // position position_name code code_name advertiser type
            String[] words = line.split("\\s+");
            if (!words[0].equals(position)) {
                continue;
            }
            list.put(new JSONObject()
                    .put("position_code", position)
                    .put("position_name", words[1])
                    .put("code", words[2])
                    .put("code_name", words[3])
                    .put("advertiser", Integer.parseInt(words[4]))
                    .put("type", Integer.parseInt(words[5])));
        }
        return StandInServer.Reply.json(new JSONObject()
                .put("code", 0)
                .put("message", list.length() == 0 ? "no sources for position " + position : "ok")
                .put("data", list));
    }
}
