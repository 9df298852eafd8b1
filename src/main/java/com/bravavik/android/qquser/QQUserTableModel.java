/*
 * Reads and writes QQ login records and user profiles in qq_user_info through the shared
 * QQUserDbHelper, and both kinds of data live in the same row for each open_id. The save methods
 * look for an existing row with hasUserLogin, then update that row or insert a new one. The build
 * methods turn a record into ContentValues and leave out empty fields, so an update keeps the
 * values already stored. The cursor readers use only the first row and turn null strings into
 * empty strings. clearUserLoginRet blanks the login columns of every row and keeps the profile
 * data.
 */
package com.bravavik.android.qquser;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.bravavik.android.common.AccountUtils;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.qqlogin.QqLoginRecord;
import com.bravavik.android.user.UserInfo;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.ShellEnvironment;
import com.tencent.ysdk.shell.framework.h.DbValues;
import com.tencent.ysdk.shell.framework.h.DbQuery;

public class QQUserTableModel extends DbValues {
    /**
     * Always returns a record. On a null or empty cursor, or if reading fails partway, the fields
     * not yet set keep their defaults. Only the first row is read, which fits
     * queryLatestUserLogin's limit of one.
     */
    public static QqLoginRecord cursorToUserInfo(Cursor cursor) {
        QqLoginRecord qqLoginRecord = new QqLoginRecord();
        if(cursor != null) {
            try {
                if(cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String openid = DbValues.getRequiredString(cursor, "open_id");
                    if(openid == null) {
                        openid = "";
                    }

                    qqLoginRecord.open_id = openid;
                    openid = DbValues.getString(cursor, "access_token");
                    if(openid == null) {
                        openid = "";
                    }

                    qqLoginRecord.accessToken = openid;
                    qqLoginRecord.accessTokenExpire = DbValues.getLong(cursor, "access_token_expire");
                    openid = DbValues.getString(cursor, "pay_token");
                    if(openid == null) {
                        openid = "";
                    }

                    qqLoginRecord.payToken = openid;
                    qqLoginRecord.payTokenExpire = DbValues.getLong(cursor, "pay_token_expire");
                    openid = DbValues.getString(cursor, "pf");
                    if(openid == null) {
                        openid = "";
                    }

                    qqLoginRecord.pf = openid;
                    openid = DbValues.getString(cursor, "pf_key");
                    if(openid == null) {
                        openid = "";
                    }

                    qqLoginRecord.pf_key = openid;
                    openid = DbValues.getString(cursor, "regc");
                    // Falls back to the default registration channel when none is stored.
                    if(TextUtils.isEmpty(openid)) {
                        openid = "00000000";
                    }

                    qqLoginRecord.setRegChannel(openid);
                    // The timestamps are read as longs, matching the millisecond values that the
                    // build methods write.
                    qqLoginRecord.create_timestamp = DbValues.getLong(cursor, "create_at");
                    qqLoginRecord.update_timestamp = DbValues.getLong(cursor, "update_at");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return qqLoginRecord;
    }

    /**
     * Unlike cursorToUserInfo, this method neither checks for a null or empty cursor nor catches
     * read errors; cursorToPersonInfo does both around it. The picture URL is stored under the QQ
     * platform.
     */
    public static void fillPersonInfo(Cursor cursor,UserInfo usr) {
        cursor.moveToFirst();
        String openid = DbValues.getRequiredString(cursor, "open_id");
        if(openid == null) {
            openid = "";
        }

        usr.openId = openid;
        openid = DbValues.getString(cursor, "user_id");
        if(openid == null) {
            openid = "";
        }

        usr.userId = openid;
        openid = DbValues.getString(cursor, "nickname");
        if(openid == null) {
            openid = "";
        }

        usr.nickName = openid;
        openid = DbValues.getString(cursor, "gender");
        if(openid == null) {
            openid = "";
        }

        usr.gender = openid;
        openid = DbValues.getString(cursor, "pictureUrl");
        usr.setPictureUrl(ePlatform.QQ,openid == null?"":openid);
        openid = DbValues.getString(cursor, "country");
        if(openid == null) {
            openid = "";
        }

        usr.country = openid;
        openid = DbValues.getString(cursor, "province");
        if(openid == null) {
            openid = "";
        }

        usr.province = openid;
        openid = DbValues.getString(cursor, "city");
        if(openid == null) {
            openid = "";
        }

        usr.city = openid;
    }

    public static boolean insertPersonInfo(UserInfo usr) {
        Logger2.info("QQUserTableModel","insertUserPersonInfo:");
        ContentValues values = buildPersonValues(usr);
        // A result of -1 counts as failure. A second row with the same open_id would break the
        // UNIQUE constraint, which is why savePersonInfo checks for an existing row first.
        return QQUserDbHelper.getInstance().insert("qq_user_info", null, values) != -1L;
    }

    public static boolean insertUserLogin(QqLoginRecord qq) {
        ContentValues values = buildLoginValues(qq);
        return QQUserDbHelper.getInstance().insert("qq_user_info", null, values) != -1L;
    }

    /**
     * Returns an empty UserInfo for a null or empty cursor. If reading fails, the error is logged
     * and the partly filled object is returned.
     */
    public static UserInfo cursorToPersonInfo(Cursor cursor) {
        if(cursor != null && cursor.getCount() != 0) {
            UserInfo mq = new UserInfo();

            try {
                fillPersonInfo(cursor, mq);
            } catch (Exception e) {
                Logger2.error("QQUserTableModel",e);
            }

            return mq;
        } else {
            return new UserInfo();
        }
    }

    /**
     * Empty profile fields are left out instead of being written as blank. Both timestamps are set
     * to the current time in milliseconds on every call; updatePersonInfo drops create_at first.
     */
    public static ContentValues buildPersonValues(UserInfo mq) {
        ContentValues values = new ContentValues();
        DbValues.putRequired(values, "open_id", mq.openId);
        // A column left out here keeps its stored value on update and stays NULL on insert.
        if(!AccountUtils.isEmpty(mq.userId)) {
            DbValues.put(values, "user_id", mq.userId);
        }

        if(!AccountUtils.isEmpty(mq.gender)) {
            DbValues.put(values, "gender", mq.gender);
        }

        if(!AccountUtils.isEmpty(mq.nickName)) {
            DbValues.put(values, "nickname", mq.nickName);
        }

        if(!AccountUtils.isEmpty(mq.pictureUrl)) {
            DbValues.put(values, "pictureUrl", mq.pictureUrl);
        }

        if(!AccountUtils.isEmpty(mq.country)) {
            DbValues.put(values, "country", mq.country);
        }

        if(!AccountUtils.isEmpty(mq.province)) {
            DbValues.put(values, "province", mq.province);
        }

        if(!AccountUtils.isEmpty(mq.city)) {
            DbValues.put(values, "city", mq.city);
        }

        DbValues.put(values, "create_at", System.currentTimeMillis());
        DbValues.put(values, "update_at", System.currentTimeMillis());
        return values;
    }

    public static boolean saveUserLogin(QqLoginRecord qq) {
        // Returns false without touching the database for a null record or a null open_id. For
        // example, a record whose open_id already has a row goes to updateUserLogin, and one
        // without a row goes to insertUserLogin.
        return qq != null && qq.open_id != null?(hasUserLogin(qq.open_id)?updateUserLogin(qq):insertUserLogin(qq)):false;
    }

    /**
     * Any row with this open_id counts, including one that holds only profile data or one blanked
     * by clearUserLoginRet. A null cursor or a failed count reads as no row, and the cursor is
     * closed before returning.
     */
    public static boolean hasUserLogin(String openId) {
        DbQuery query = new DbQuery();
        query.setTable("qq_user_info");
        query.setSelection(" open_id = ? ");
        query.setSelectionArgs(new String[]{openId});
        Cursor cursor = QQUserDbHelper.getInstance().query(query);
        boolean hasLogin = true;
        if(cursor != null) {
            try {
                if(cursor.getCount() <= 0) {
                    hasLogin = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                hasLogin = false;
            }
        } else {
            hasLogin = false;
        }

        if(cursor != null) {
            cursor.close();
        }

        return hasLogin;
    }

    /**
     * The where clause is null, so every row is changed. Tokens, pf, pf_key and regc become empty
     * strings, and the expiries and is_active become 0; open_id and the profile columns stay. The
     * method returns the number of rows changed. Afterwards cursorToUserInfo turns the empty regc
     * back into the default channel.
     */
    public static int clearUserLoginRet() {
        ContentValues values = new ContentValues();
        values.put("access_token", "");
        Integer zero = Integer.valueOf(0);
        values.put("access_token_expire", zero);
        values.put("pay_token", "");
        values.put("pay_token_expire", zero);
        values.put("pf", "");
        values.put("pf_key", "");
        values.put("is_active", zero);
        values.put("regc", "");
        values.put("update_at", Long.valueOf(System.currentTimeMillis()));
        int rows = QQUserDbHelper.getInstance().update("qq_user_info", values, null, null);
        Logger2.info("QQUserTableModel","clearUserLoginRet rows:" + rows);
        return rows;
    }

    /**
     * A limit of one is enough because open_id is UNIQUE. For an unknown id this returns an empty
     * UserInfo, not null.
     */
    public static UserInfo queryPersonInfo(String openId) {
        DbQuery query = new DbQuery();
        query.setTable("qq_user_info");
        query.setSelection(" `open_id` = ? ");
        query.setSelectionArgs(new String[]{openId});
        query.setLimit("1");
        Cursor cursor = QQUserDbHelper.getInstance().query(query);
        UserInfo userInfo = cursorToPersonInfo(cursor);
        if(cursor != null) {
            cursor.close();
        }

        return userInfo;
    }

    public static boolean savePersonInfo(UserInfo mq) {
        Logger2.info("QQUserTableModel","savePersonInfo:");
        // This mirrors saveUserLogin. A row first written by a login save gains the profile
        // columns instead of getting a duplicate, because both share the open_id key.
        return mq != null && mq.openId != null?(hasUserLogin(mq.openId)?updatePersonInfo(mq):insertPersonInfo(mq)):false;
    }

    public static boolean updateUserLogin(QqLoginRecord qq) {
        ContentValues values = buildLoginValues(qq);
        String[] update = new String[]{qq.open_id};
        // Zero changed rows counts as failure, for example when no row has this open_id.
        return QQUserDbHelper.getInstance().update("qq_user_info", values, " `open_id` = ? ", update) != 0;
    }

    /**
     * Picks the row with the greatest update_at. Both build methods and clearUserLoginRet refresh
     * update_at, so saving a profile also makes that row the latest. An empty table gives a
     * default QqLoginRecord, not null.
     */
    public static QqLoginRecord queryLatestUserLogin() {
        DbQuery query = new DbQuery();
        query.setTable("qq_user_info");
        query.setOrderBy(" `update_at` DESC ");
        query.setLimit("1");
        Cursor cursor = QQUserDbHelper.getInstance().query(query);
        QqLoginRecord qq = cursorToUserInfo(cursor);
        if(cursor != null) {
            cursor.close();
        }

        return qq;
    }

    public static ContentValues buildLoginValues(QqLoginRecord qq) {
        ContentValues values = new ContentValues();
        DbValues.putRequired(values, "open_id", qq.open_id);
        // Each expiry is written only together with its token, so a record without an access token
        // leaves both stored columns unchanged on update.
        if(!AccountUtils.isEmpty(qq.accessToken)) {
            DbValues.put(values, "access_token", qq.accessToken);
            DbValues.put(values, "access_token_expire", qq.accessTokenExpire);
        }

        if(!AccountUtils.isEmpty(qq.payToken)) {
            DbValues.put(values, "pay_token", qq.payToken);
            DbValues.put(values, "pay_token_expire", qq.payTokenExpire);
        }

        if(!AccountUtils.isEmpty(qq.pf)) {
            DbValues.put(values, "pf", qq.pf);
        }

        if(!AccountUtils.isEmpty(qq.pf_key)) {
            DbValues.put(values, "pf_key", qq.pf_key);
        }

        if(!ShellEnvironment.getInstance().isEmpty(qq.getRegChannel())) {
            DbValues.put(values, "regc", qq.getRegChannel());
        }

        // A create_timestamp of 0 is replaced by the current time. A record loaded by
        // cursorToUserInfo carries its stored create_at, so updating it keeps the original value.
        long create_at = qq.create_timestamp;
        if(create_at == 0L) {
            create_at = System.currentTimeMillis();
        }

        DbValues.put(values, "create_at", create_at);
        DbValues.put(values, "update_at", System.currentTimeMillis());
        // Each login save marks the row active, and clearUserLoginRet sets the flag back to 0.
        DbValues.put(values, "is_active", 1);
        return values;
    }

    public static boolean updatePersonInfo(UserInfo mq) {
        Logger2.info("QQUserTableModel","updateUserPersonInfo:");
        ContentValues values = buildPersonValues(mq);
        // Removing this value means an update leaves the row's original creation time in place,
        // and only update_at moves.
        values.remove("create_at");
        String[] update = new String[]{mq.openId};
        return QQUserDbHelper.getInstance().update("qq_user_info", values, " `open_id` = ? ", update) != 0;
    }
}
