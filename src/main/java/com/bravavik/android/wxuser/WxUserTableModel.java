/*
 * Maps rows of wx_user_info to and from WeChat login results and user profiles, with open_id as
 * the row key. The save methods check existsOpenId and then update or insert. The build methods
 * write only non-empty fields, so an update leaves the other stored columns alone. The read
 * methods take the first cursor row and turn missing strings into "" or a default.
 * queryLatestLoginInfo picks the most recently updated row, clearLoginInfo blanks login fields on
 * every row, and all access goes through the shared WxUserDbHelper.
 */
package com.bravavik.android.wxuser;

import android.content.ContentValues;
import android.database.Cursor;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.common.AccountUtils;
import com.bravavik.android.user.UserInfo;
import com.bravavik.android.wxlogin2.WxUserLoginRet;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.ShellEnvironment;
import com.tencent.ysdk.shell.framework.h.DbValues;
import com.tencent.ysdk.shell.framework.h.DbQuery;

public class WxUserTableModel extends DbValues {
    /**
     * Returns a WxUserLoginRet with default fields when the cursor is null or empty; an exception
     * partway leaves the fields read so far set and the rest at their defaults.
     */
    public static WxUserLoginRet readLoginInfo(Cursor cursor) {
        WxUserLoginRet ret = new WxUserLoginRet();
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String empty = "";
                String openId = DbValues.getRequiredString(cursor, "open_id");
                if (null == openId) {
                    openId = empty;
                }
                ret.open_id = openId;
                String access_token = DbValues.getString(cursor, "access_token");
                if (null == access_token) {
                    access_token = empty;
                }
                ret.accessToken = access_token;
                ret.accessTokenExpire = DbValues.getLong(cursor, "access_token_expire");
                String refresh_token = DbValues.getString(cursor, "refresh_token");
                if (null == refresh_token) {
                    refresh_token = empty;
                }
                ret.refreshToken = refresh_token;
                ret.refreshTokenExpire = DbValues.getLong(cursor, "refresh_token_expire");
                String pf = DbValues.getString(cursor, "pf");
                if (null == pf) {
                    pf = empty;
                }
                ret.pf = pf;
                String pf_key = DbValues.getString(cursor, "pf_key");
                if (null == pf_key) {
                    pf_key = empty;
                }
                ret.pf_key = pf_key;
                String regc = DbValues.getString(cursor, "regc");
                // An empty or missing channel gets a fixed default string, so setRegChannel
                // receives a value even for rows saved without regc.
                if (AccountUtils.isEmpty(regc)) {
                    regc = "00000000";
                }
                ret.setRegChannel(regc);
                // Read back as the millisecond values the build methods wrote.
                ret.create_timestamp = DbValues.getLong(cursor, "create_at");
                ret.update_timestamp = DbValues.getLong(cursor, "update_at");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * 数据库列表中个人信息
     */
    public static void fillPersonInfo(Cursor cursor, UserInfo info) {
        // The caller must pass a non-null cursor with at least one row; readPersonInfo checks
        // this, but a direct call with null throws NullPointerException.
        cursor.moveToFirst();
        info.openId = DbValues.getRequiredString(cursor, "open_id");
        if (null == info.openId) {
            info.openId = "";
        }
        info.userId = DbValues.getString(cursor, "user_id");
        if (null == info.userId) {
            info.userId = "";
        }
        info.nickName = DbValues.getString(cursor, "nickname");
        if (null == info.nickName) {
            info.nickName = "";
        }
        info.gender = DbValues.getString(cursor, "gender");
        if (null == info.gender) {
            info.gender = "";
        }
        String pictureUrl = DbValues.getString(cursor, "pictureUrl");
        if (null == pictureUrl) {
            pictureUrl = "";
        }
        // The URL goes through setPictureUrl tagged with the WX platform rather than into a field
        // directly.
        info.setPictureUrl(ePlatform.WX, pictureUrl);
        info.country = DbValues.getString(cursor, "country");
        if (null == info.country) {
            info.country = "";
        }
        info.province = DbValues.getString(cursor, "province");
        if (null == info.province) {
            info.province = "";
        }
        info.city = DbValues.getString(cursor, "city");
        if (null == info.city) {
            info.city = "";
        }

    }


    /**
     * 插入个人信息到数据库
     *
     * @param info
     * @return boolean
     */
    public static boolean insertPersonInfo(UserInfo info) {
        Logger2.i("WXUserTableModel", "insertUserPersonInfo:");
        ContentValues values = buildPersonValues(info);
        // A result of -1 is treated as failure, e.g. when the row breaks the UNIQUE open_id
        // constraint.
        return WxUserDbHelper.getInstance().insert("wx_user_info", null, values) != -1;
    }


    /**
     * Used by saveLoginInfo when no row exists yet; the new row carries only login columns, and
     * profile columns stay null until savePersonInfo updates them.
     */
    public static boolean insertLoginInfo(WxUserLoginRet info) {
        ContentValues values = buildLoginValues(info);
        return WxUserDbHelper.getInstance().insert("wx_user_info", null, values) != -1;
    }


    /**
     * 从数据库读取个人信息
     *
     * @param cursor 游标
     * @return UserInfo
     */
    public static UserInfo readPersonInfo(Cursor cursor) {
        // A null or empty cursor yields a blank UserInfo; an exception while filling is logged,
        // and the partly filled object is still returned.
        UserInfo info = new UserInfo();
        if ((null == cursor) || (cursor.getCount() == 0)) {
            return info;
        }
        try {
            fillPersonInfo(cursor, info);
        } catch (Exception e) {
            Logger2.logException("WXUserTableModel", e);
        }


        return info;
    }


    /**
     * Empty optional fields are left out, so an update keeps the stored value instead of blanking
     * it. create_at is set on every call; updatePersonInfo drops it first. Both times are
     * epoch milliseconds.
     */
    public static ContentValues buildPersonValues(UserInfo info) {
        ContentValues values = new ContentValues();
        DbValues.putRequired(values, "open_id", info.openId);
        if (!AccountUtils.isEmpty(info.userId)) {
            DbValues.put(values, "user_id", info.userId);
        }
        if (!AccountUtils.isEmpty(info.nickName)) {
            DbValues.put(values, "nickname", info.nickName);
        }
        if (!AccountUtils.isEmpty(info.gender)) {
            DbValues.put(values, "gender", info.gender);
        }

        if (!AccountUtils.isEmpty(info.pictureUrl)) {
            DbValues.put(values, "pictureUrl", info.pictureUrl);
        }
        if (!AccountUtils.isEmpty(info.country)) {
            DbValues.put(values, "country", info.country);
        }
        if (!AccountUtils.isEmpty(info.province)) {
            DbValues.put(values, "province", info.province);
        }
        if (!AccountUtils.isEmpty(info.city)) {
            DbValues.put(values, "city", info.city);
        }

        // Two separate clock reads, so create_at and update_at can differ by a millisecond.
        DbValues.put(values, "create_at", System.currentTimeMillis());
        DbValues.put(values, "update_at", System.currentTimeMillis());
        return values;
    }

    /**
     * Upsert keyed by open_id; a null info or null open_id returns false without touching the
     * database.
     */
    public static boolean saveLoginInfo(WxUserLoginRet info) {
        if ((null != info) && (null != info.open_id)) {
            if (existsOpenId(info.open_id)) {
                return updateLoginInfo(info);
            } else {
                return insertLoginInfo(info);
            }
        }
        return false;
    }


    /**
     * Only the row count matters; a null cursor gives false, and the cursor is closed whether or
     * not counting threw.
     */
    public static boolean existsOpenId(String open_id) {
        boolean ret = false;
        DbQuery selector = new DbQuery();
        selector.setTable("wx_user_info");
        selector.setSelection(" open_id = ? ");
        selector.setSelectionArgs(new String[]{open_id});
        Cursor cursor = WxUserDbHelper.getInstance().query(selector);
        try {
            if (null != cursor) {
                ret = cursor.getCount() > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != cursor) cursor.close();
        return ret;
    }


    /**
     * With no where clause this touches every row and returns how many changed. Rows are kept and
     * only login fields are blanked, with is_active set to 0, so queryLatestLoginInfo can still
     * return a row whose tokens are empty.
     */
    public static int clearLoginInfo() {
        ContentValues values = new ContentValues();
        values.put("access_token", "");
        values.put("access_token_expire", 0);
        values.put("refresh_token", "");
        values.put("refresh_token_expire", 0);
        values.put("pf", "");
        values.put("pf_key", "");
        values.put("is_active", 0);
        values.put("update_at", System.currentTimeMillis());
        int rows = WxUserDbHelper.getInstance().update("wx_user_info", values, null, null);
        Logger2.i("WXUserTableModel", "clearUserLoginRet rows:" + rows);
        return rows;
    }


    public static UserInfo queryPersonInfo(String open_id) {
        DbQuery selector = new DbQuery();
        selector.setTable("wx_user_info");
        selector.setSelection(" `open_id` = ? ");
        selector.setSelectionArgs(new String[]{open_id});
        // A limit of 1 matches the unique open_id; an unknown id gives a blank UserInfo through
        // readPersonInfo.
        selector.setLimit("1");
        Cursor cursor = WxUserDbHelper.getInstance().query(selector);
        UserInfo ret = readPersonInfo(cursor);
        if (null != cursor) cursor.close();
        return ret;
    }


    public static boolean savePersonInfo(UserInfo info) {
        Logger2.i("WXUserTableModel", "savePersonInfo:");
        // Same upsert pattern as saveLoginInfo, but for profile columns only.
        if ((null != info) && (null != info.openId)) {

            boolean ret = false;
            if (existsOpenId(info.openId)) {
                ret = updatePersonInfo(info);
            } else {
                ret = insertPersonInfo(info);
            }

            return ret;
        }
        return false;
    }

    /**
     * 更新微信个人信息到数据库
     *
     * @return boolean
     */
    public static boolean updatePersonInfo(UserInfo info) {
        Logger2.i("WXUserTableModel", "updateUserPersonInfo:");
        ContentValues personValues = buildPersonValues(info);
        // Dropping create_at keeps the row's original creation time, while update_at is still
        // refreshed.
        personValues.remove("create_at");
        int rows = WxUserDbHelper.getInstance().update("wx_user_info", personValues, " `open_id` = ? ", new String[]{info.openId});
        // Zero rows changed means false, e.g. when the row vanished between the existence check
        // and this update.
        return rows != 0;
    }

    public static boolean updateLoginInfo(WxUserLoginRet info) {
        ContentValues values = buildLoginValues(info);
        // Unlike the profile update, create_at is written here; see buildLoginValues for how it is
        // chosen.
        int rows = WxUserDbHelper.getInstance().update("wx_user_info", values, " `open_id` = ? ", new String[]{info.open_id});
        return rows != 0;
    }


    /**
     * Ordering by update_at descending with limit 1 selects the row saved or cleared most
     * recently; an empty table returns a default WxUserLoginRet.
     */
    public static WxUserLoginRet queryLatestLoginInfo() {
        DbQuery selector = new DbQuery();
        selector.setTable("wx_user_info");
        selector.setOrderBy(" `update_at` DESC ");
        selector.setLimit("1");
        Cursor cursor = WxUserDbHelper.getInstance().query(selector);
        WxUserLoginRet ret = readLoginInfo(cursor);
        if (null != cursor) cursor.close();
        return ret;
    }


    public static ContentValues buildLoginValues(WxUserLoginRet info) {
        ContentValues values = new ContentValues();
        DbValues.putRequired(values, "open_id", info.open_id);
        // An expiry is written only together with its token, so an empty token leaves both the
        // stored token and its expiry unchanged.
        if (!AccountUtils.isEmpty(info.accessToken)) {
            DbValues.put(values, "access_token", info.accessToken);
            DbValues.put(values, "access_token_expire", info.accessTokenExpire);
        }
        if (!AccountUtils.isEmpty(info.refreshToken)) {
            DbValues.put(values, "refresh_token", info.refreshToken);
            DbValues.put(values, "refresh_token_expire", info.refreshTokenExpire);
        }

        if (!AccountUtils.isEmpty(info.pf)) {
            DbValues.put(values, "pf", info.pf);
        }
        if (!AccountUtils.isEmpty(info.pf_key)) {
            DbValues.put(values, "pf_key", info.pf_key);
        }
        // regc is written only when ShellEnvironment.getInstance().isEmpty returns false for the channel.
        if (!ShellEnvironment.getInstance().isEmpty(info.getRegChannel())) {
            DbValues.put(values, "regc", info.getRegChannel());
        }


        // An object loaded through readLoginInfo carries the stored create_at, so saving it again
        // keeps that value; a fresh object with 0 gets the current time, overwriting create_at on
        // an existing row.
        long createTime = info.create_timestamp != 0 ? info.create_timestamp : System.currentTimeMillis();
        DbValues.put(values, "create_at", createTime);
        DbValues.put(values, "update_at", System.currentTimeMillis());
        // Every login save marks the row active; clearLoginInfo sets it back to 0.
        DbValues.put(values, "is_active", 1);
        return values;
    }
}
