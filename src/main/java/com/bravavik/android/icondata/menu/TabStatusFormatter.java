/*
 * Builds a one-line summary of tab titles and red dots; for example, "Gift" with a dot and "News"
 * without give "Gift:1,News:0".
 */
package com.bravavik.android.icondata.menu;

import com.bravavik.android.iconconfig.MenuItemInfo;

import java.util.List;

/**
 * Formats the menu's tabs for the menu-response report: "name:redPoint" per tab, joined by ",".
 */
public class TabStatusFormatter {
    public static String format(List items) {
        StringBuilder builder = new StringBuilder();
        if (items == null) {
            return "";
        }
        for (Object object : items) {
            // Elements that are not MenuItemInfo are skipped, with no comma added for them; a null
            // list gives "".
            if (!(object instanceof MenuItemInfo)) {
                continue;
            }
            MenuItemInfo item = (MenuItemInfo) object;
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(item.getTitle()).append(':').append(item.hasRedPoint() ? 1 : 0);
        }
        return builder.toString();
    }
}
