/*
 * Parses the icon menu reply. parse checks the common return code, then parseData finds
 * data.static, then parseStaticInfo fills the display settings and the menu list. Every field
 * keeps its declared default when a step is skipped or a key is missing. An exception partway
 * through leaves the fields assigned before it in place.
 */
package com.bravavik.android.icon2;

import android.text.TextUtils;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.iconconfig.MenuItemInfo;
import com.bravavik.android.net.JsonResponse;
import com.tencent.ysdk.shell.framework.request.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IconMenuResponse extends BaseResponse {
    public String menuMsgUrl = "";
    public String yybPicUrl = "";
    /**
     * Holds only MenuItemInfo entries that pass the completeness and isShow filter in
     * parseStaticInfo.
     */
    public List menuItems = new ArrayList();
    public int preloadFlag = 0;
    public String buffLevelPicUrl = "";
    public String backgroundColor = "";
    public String backgroundPicUrl = "";
    public int iconHeight = 0;
    public int iconWidth = 0;
    public int iconPicSource = 0;
    /**
     * Defaults to 1, both here and when menu_is_dark_mode is missing from the reply.
     */
    public int darkModeFlag = 1;
    public int redPointIcon = 0;
    public int iconCount = 0;
    public boolean showFlag = false;
    /**
     * Gates all other static fields: while it is false, none of them are read.
     */
    public boolean iconCanBeShowed = false;

    @Override
    public void parse(JsonResponse rsp) {
        // Parsing happens only when ret is 0 after super.parseCommon(rsp); any other value logs the
        // raw response and keeps all defaults.
        super.parseCommon(rsp);
        if (ret == 0) {
            parseData(rsp);
        } else {
            Logger2.warn("YSDK ICON", rsp.toString());
        }
    }

    public int getIconPicSource() {
        return this.iconPicSource;
    }

    /**
     * icon_can_be_showed must be above 0; a missing key keeps the flag false and skips everything.
     * The settings are read only when menu_list is also present, so a reply without menu_list
     * leaves every default in place even though the icon may be shown.
     */
    public final void parseStaticInfo(JSONObject staticJson) {
        try {
            JsonResponse staticInfoResponse = new JsonResponse(staticJson);
            if (staticInfoResponse.has("icon_can_be_showed")) {
                iconCanBeShowed = staticInfoResponse.getInt("icon_can_be_showed") > 0;
            }
            if (iconCanBeShowed) {
                if (staticInfoResponse.has("menu_list")) {
                    if (staticInfoResponse.has("menu_tag")) {
                        String menuTag = staticInfoResponse.getString("menu_tag");
                    }
                    if (staticInfoResponse.has("menu_msg_url")) {
                        menuMsgUrl = staticInfoResponse.getString("menu_msg_url");
                    }
                    if (staticInfoResponse.has("yyb_pic_url")) {
                        yybPicUrl = staticInfoResponse.getString("yyb_pic_url");
                    }
                    preloadFlag = staticInfoResponse.optInt("menu_is_preload");
                    buffLevelPicUrl = staticInfoResponse.optString("menu_buff_level_pic_url");
                    backgroundColor = staticInfoResponse.optString("menu_background_color");
                    backgroundPicUrl = staticInfoResponse.optString("menu_background_pic_url");
                    // optInt gives 0 for a missing size, the same as the default.
                    iconHeight = staticInfoResponse.optInt("icon_size_height");
                    iconWidth = staticInfoResponse.optInt("icon_size_width");
                    iconPicSource = staticInfoResponse.optInt("icon_pic_source");
                    darkModeFlag = staticInfoResponse.optInt("menu_is_dark_mode", 1);
                    redPointIcon = staticInfoResponse.optInt("red_point_icon");
                    // If menu_list is not an array, optJSONArray gives null and the loop throws.
                    // The catch then keeps the settings already assigned above, but no items are
                    // added.
                    JSONArray menuItemArray = staticInfoResponse.optJSONArray("menu_list");
                    for (int i = 0; i < menuItemArray.length(); ++i) {
                        // A non-object element throws, which stops the remaining items; items
                        // already added stay in the list.
                        JSONObject menuItemJson = menuItemArray.getJSONObject(i);
                        if (null != menuItemJson) {
                            MenuItemInfo menuItemInfo = new MenuItemInfo(menuItemJson);
                            // An item is kept only when its title, icon URL, jump URL and menu id
                            // are all non-empty and isShow is true. If any of these fails, the
                            // item is logged and skipped.
                            if (TextUtils.isEmpty(menuItemInfo.getTitle())
                                    || TextUtils.isEmpty(menuItemInfo.getIconUrl())
                                    || TextUtils.isEmpty(menuItemInfo.getJumpUrl())
                                    || TextUtils.isEmpty(menuItemInfo.getMenuId())
                                    || !menuItemInfo.isShow()) {
                                Logger2.debug("item info is null or not set to not show:" + menuItemInfo.toString());
                            } else {
                                menuItems.add(menuItemInfo);
                            }

                        }
                    }
                }
            } else {
                Logger2.debug("iconCanBeShowed is false");
            }

        } catch (Exception exception) {
            Logger2.error("parseResponseStaticInfo exception");
            exception.printStackTrace();
        }

    }

    public int getRedPointIcon() {
        return redPointIcon;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    /**
     * A reply without "data" is logged. A "data" without "static" is passed over silently, so
     * every field keeps its default. Exceptions are printed, not rethrown.
     */
    public final void parseData(JsonResponse iconJson) {
        try {
            if (iconJson.has("data")) {
                JsonResponse dataResponse = new JsonResponse(iconJson.getJSONObject("data"));
                if (dataResponse.has("static")) {
                    parseStaticInfo(dataResponse.optJSONObject("static"));
                }
            } else {
                Logger2.warn("YSDK ICON", iconJson.toString());
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public int getIconWidth() {
        return iconWidth;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundPicUrl() {
        return backgroundPicUrl;
    }

    public String getBuffLevelPicUrl() {
        return buffLevelPicUrl;
    }

    public int getDarkModeFlag() {
        return darkModeFlag;
    }

    public int getPreloadFlag() {
        return preloadFlag;
    }
}
