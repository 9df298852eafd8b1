/*
 * Tracks red-point state for each user and icon by storing the newest timestamp string seen, in
 * preferences under the open id joined with the icon id. needShowRedPoint compares a given
 * timestamp with the stored one. updateRedPointState stores a newer timestamp and clears the
 * icon's state in both state holders.
 */
package com.bravavik.android.icon;

import android.text.TextUtils;
import android.util.Log;

import com.bravavik.android.iconapi.IconStateCenter;
import com.bravavik.android.immersiveicon.ImmersiveIconBridge;
import com.bravavik.android.login.LoginManager;
import com.bravavik.android.common.PrefUtils;

public class RedPointMgr {
    public static String logTag = "ICON_RedPointMgr";

    public static boolean needShowRedPoint(String iconID, String ts) {
        Log.d(logTag, "Check need Show RedPoint:");
        String openID = LoginManager.getInstance().getUserLoginRet().open_id;
        if (TextUtils.isEmpty(openID) || TextUtils.isEmpty(iconID) || TextUtils.isEmpty(ts)) {
            Log.e(logTag, "param is Empty !");
            return false;
        }

        // A missing entry defaults to "0", so any positive ts shows the point. Example: stored
        // "120" and ts "150" give true, while ts "120" gives false. A non-numeric string makes
        // Long.parseLong throw NumberFormatException.
        String ls_ts = (String) PrefUtils.get(openID + iconID, "0");
        long ll_ts = Long.parseLong(ls_ts);
        long rt_ts = Long.parseLong(ts);
        boolean need_show = false;
        if (rt_ts > ll_ts) {
            need_show = true;
        }

        Log.d(logTag, "iconID:" + iconID + " ts:" + ts + " needShow" + need_show);
        return need_show;
    }

    public static void updateRedPointState(String iconID, String ts) {
        Log.d(logTag, "state Update iconID:" + iconID + " ts:" + ts);
        String openID = LoginManager.getInstance().getUserLoginRet().open_id;
        if (TextUtils.isEmpty(openID) || TextUtils.isEmpty(iconID) || TextUtils.isEmpty(ts)) {
            Log.e(logTag, "param is Empty !");
            return;
        }
        String key = openID + iconID;

        // Only a newer ts is written, so the stored value never goes down.
        if (needShowRedPoint(iconID, ts)) {
            //写入本地
            PrefUtils.put(key, ts);
        }

        // Both clears run whether or not ts was newer, but are skipped when any parameter is
        // empty.
        ImmersiveIconBridge.setIconState(iconID, false);
        IconStateCenter.setIconState(iconID, false);
    }
}
