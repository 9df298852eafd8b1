/*
 * Parses one menu_list entry in the constructor, giving each field a default when its key is
 * missing. Several getters return the same field under other names. hasRedPoint combines a local
 * switch, the server's count and RedPointMgr's stored state. applyItemStyle paints a tab view.
 * toJson writes the fields back under the constructor's keys.
 */
package com.bravavik.android.iconconfig;

import android.graphics.Color;
import android.view.View;

import com.bravavik.android.display.DisplayUtils;
import com.bravavik.android.icon.RedPointMgr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import floatmenu.IconItemView;

/**
 * One tab of the icon menu, from an item of the menu response's menu_list: title, icon, page URL,
 * ids, and its red point {has_red, id, last_ts}. The red point shows while the server's last_ts is
 * newer than the one stored for this user (RedPointMgr) and the tab has not been opened since.
 */
public class MenuItemInfo {
    public String title = "";
    public String iconUrl = "";
    public String jumpUrl = "";
    public String menuId = "";
    public String uniqId = "";
    public int tabSource = 0;
    public boolean show = true;
    public int redPointCount = 0;
    public String redPointId = "";
    public String redPointTs = "";
    public boolean redPointEnabled = true;
    public String[] tabParams = new String[0];

    public MenuItemInfo(JSONObject json) {
        title = json.optString("title");
        iconUrl = json.optString("icon_url");
        jumpUrl = json.optString("jmp_url");
        menuId = json.optString("menu_id");
        // When uniq_id is absent, the menu id stands in for it.
        uniqId = json.optString("uniq_id", menuId);
        tabSource = json.optInt("tab_source");
        // A missing is_show counts as 1, so the tab shows; "is_show":0 or any negative value hides
        // it.
        show = json.optInt("is_show", 1) > 0;
        JSONObject red = json.optJSONObject("red_point");
        // Without a red_point object the count stays 0, so hasRedPoint is false whatever
        // RedPointMgr holds.
        if (red != null) {
            redPointCount = red.optInt("has_red");
            redPointId = red.optString("id");
            redPointTs = red.optString("last_ts");
        }
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return title;
    }

    public String getTabName() {
        return title;
    }

    public String getIconName() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getUrl() {
        return jumpUrl;
    }

    public String getMenuId() {
        return menuId;
    }

    public boolean isShow() {
        return show;
    }

    public String getUniqId() {
        return uniqId;
    }

    public int getTabSource() {
        return tabSource;
    }

    public boolean hasRedPoint() {
        // The local checks come first, so RedPointMgr is asked only when the dot is enabled and
        // has_red is above 0; for example, has_red 2 with the dot disabled gives false.
        return redPointEnabled && redPointCount > 0 && RedPointMgr.needShowRedPoint(redPointId, redPointTs);
    }

    public int getRedPointVisibility() {
        return hasRedPoint() ? View.VISIBLE : View.GONE;
    }

    public void setRedPointEnabled(boolean enabled) {
        redPointEnabled = enabled;
    }

    public void setRedPointCount(int count) {
        redPointCount = count;
    }

    public String getRedPointKey() {
        return redPointId;
    }

    public String getRedPointValue() {
        return redPointTs;
    }

    /** Styles the tab: selected tabs stand out in blue, others in the theme's text colour. */
    public void applyItemStyle(IconItemView view, boolean selected, boolean dark) {
        // Selected text is blue in both themes, and unselected text is partly transparent white in
        // dark mode or black in light mode. Only selected tabs get a filled background.
        int text = selected ? Color.parseColor("#FF1E88E5") : (dark ? Color.parseColor("#A6FFFFFF") : Color.parseColor("#A6000000"));
        int background = selected ? (dark ? Color.parseColor("#FF2C2D35") : Color.parseColor("#FFE3F2FD")) : Color.TRANSPARENT;
        view.word.setTextColor(text);
        view.tabLayout.setBackgroundColor(background);
        // The icon image is loaded again on each styling call, not only the first time.
        DisplayUtils.loadImageInto(view.icon, iconUrl);
    }

    /** The page's own parameters for this tab (from the menu page, MyWindowManager.updateTabs). */
    public void setTabParams(String[] params) {
        // Null becomes an empty array, so the loop in toJson never meets null. The caller's array
        // is kept as given, so later changes to it appear in toJson.
        tabParams = params == null ? new String[0] : params;
    }

    /**
     * Keys mirror the constructor's. redPointEnabled is not written, and tab_params is written but
     * not read back by the constructor.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("icon_url", iconUrl);
            json.put("jmp_url", jumpUrl);
            json.put("menu_id", menuId);
            json.put("uniq_id", uniqId);
            json.put("tab_source", tabSource);
            json.put("is_show", show ? 1 : 0);
            JSONObject red = new JSONObject();
            red.put("has_red", redPointCount);
            red.put("id", redPointId);
            red.put("last_ts", redPointTs);
            json.put("red_point", red);
            JSONArray params = new JSONArray();
            for (String param : tabParams) {
                params.put(param);
            }
            json.put("tab_params", params);
        } catch (JSONException e) {
            // If a put fails, the object returned keeps only the keys written before the failure.
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        return "MenuItemInfo{title=" + title + ", menuId=" + menuId + ", url=" + jumpUrl + ", red=" + redPointCount + "}";
    }
}
