/*
 * Stores per-icon integers in ObjectStorage, each keyed by a fixed prefix followed by the caller's
 * string: the saved position, the close count and the no-more-tips state.
 */
package com.bravavik.android.k1;

import com.bravavik.android.msgbox.ObjectStorage;

public class IconPrefs {
    public static void putInt(String str, int i) {
        ObjectStorage.writeObject2(str, i);
    }

    public static int getInt(String str) {
        Object readObject2 = ObjectStorage.readObject2(str);
        // Anything that is not an Integer, including a missing entry, reads as -1, so an unsaved
        // position comes back as -1.
        return !(readObject2 instanceof Integer) ? -1 : (Integer) readObject2;
    }

    public static int getIconX(String str) {
        return getInt("YSDK_ICON_VIEW_X" + str);
    }

    public static int getIconY(String str) {
        return getInt("YSDK_ICON_VIEW_Y" + str);
    }

    /**
     * Example: saveIconPosition("a", 10, 20) writes 10 under YSDK_ICON_VIEW_Xa and 20 under
     * YSDK_ICON_VIEW_Ya.
     */
    public static void saveIconPosition(String str, int x, int y) {
        putInt("YSDK_ICON_VIEW_X" + str, x);
        putInt("YSDK_ICON_VIEW_Y" + str, y);
    }

    public static int getCloseCount(String str) {
        Object readObject2 = ObjectStorage.readObject2("YSDK_ICON_CLOSE_COUNT" + str);
        // Unlike the other readers, a missing close count reads as 0, not -1.
        if (!(readObject2 instanceof Integer)) {
            return 0;
        }
        return ((Integer) readObject2).intValue();
    }

    public static void setCloseCount(String str, int i) {
        ObjectStorage.writeObject2("YSDK_ICON_CLOSE_COUNT" + str, i);
    }

    public static int getNoMoreTipsState(String str) {
        Object readObject2 = ObjectStorage.readObject2("YSDK_ICON_CLOSE_NO_MORE_TIPS" + str);
        if (!(readObject2 instanceof Integer)) {
            return -1;
        }
        return ((Integer) readObject2).intValue();
    }

    public static void setNoMoreTipsState(String str, int i) {
        ObjectStorage.writeObject2("YSDK_ICON_CLOSE_NO_MORE_TIPS" + str, i);
    }
}
