/*
 * Parses the game assist menu reply into a list of ImmersiveIconItem entries, one per object in
 * data.menu_list, after the base response has read the common fields.
 */
package com.bravavik.android.iconmenu;

import android.text.TextUtils;

import com.bravavik.android.net.JsonResponse;
import com.bravavik.android.immersiveicon2.ImmersiveIconItem;
import com.bravavik.android.log.Logger2;
import com.tencent.ysdk.shell.framework.request.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IconMenuResponse extends BaseResponse {
    /**
     * Starts empty and only grows; a failed parse keeps whatever items were added before the
     * failure.
     */
    public List<ImmersiveIconItem> menuItems = new ArrayList<>();

    @Override // com.tencent.ysdk.shell.framework.k.g
    public void parse(JsonResponse jsonResponse) {
        // Base handling runs first. The menu is parsed only when this.ret is 0 afterwards; otherwise
        // the raw response is logged.
        super.parseCommon(jsonResponse);
        if (this.ret == 0) {
            parseMenuList(jsonResponse);
        } else {
            Logger2.warn("YSDK ICON", jsonResponse.toString());
        }
    }

    /**
     * Absent keys leave the item's defaults, and the item is added even when none of desc, jmp_url
     * or red_point exist.
     */
    public final void parseMenuItem(JSONObject jSONObject) throws JSONException {
        ImmersiveIconItem immersiveIconItem = new ImmersiveIconItem();
        if (jSONObject.has("desc")) {
            immersiveIconItem.setTag(jSONObject.getString("desc"));
        }
        if (jSONObject.has("jmp_url")) {
            immersiveIconItem.setUrl(jSONObject.getString("jmp_url"));
        }
        if (jSONObject.has("red_point")) {
            JSONObject jSONObject2 = jSONObject.getJSONObject("red_point");
            if (jSONObject2.has("has_red")) {
                // Any has_red above 0 counts as red: 2 is red, while 0 or -1 is not.
                immersiveIconItem.setRed(jSONObject2.getInt("has_red") > 0);
            }
            // id and last_ts are read only for red items, and empty strings are skipped; for
            // example, {"has_red":0,"id":"7"} leaves the icon id unset.
            if (immersiveIconItem.isRed()) {
                if (jSONObject2.has("id")) {
                    String str = jSONObject2.getString("id");
                    if (!TextUtils.isEmpty(str)) {
                        immersiveIconItem.setIconId(str);
                    }
                }
                if (jSONObject2.has("last_ts")) {
                    String string = jSONObject2.getString("last_ts");
                    if (!TextUtils.isEmpty(string)) {
                        immersiveIconItem.setIconName(string);
                    }
                }
            }
        }
        this.menuItems.add(immersiveIconItem);
    }

    public final void parseMenuList(JsonResponse jsonResponse) {
        // Any exception in here, such as an entry that is not an object, ends the loop. Earlier
        // items stay in menuItems and the error is only printed.
        try {
            if (jsonResponse.has("data")) {
                JsonResponse jsonResponse2 = new JsonResponse(jsonResponse.getJSONObject("data"));
                if (jsonResponse2.has("menu_list")) {
                    JSONArray jSONArray = new JSONArray(jsonResponse2.getString("menu_list"));
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject jSONObject = jSONArray.getJSONObject(i);
                        if (jSONObject != null) {
                            parseMenuItem(jSONObject);
                        }
                    }
                }
            } else {
                Logger2.warn("YSDK IMMERSIVE ICON", jsonResponse.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
