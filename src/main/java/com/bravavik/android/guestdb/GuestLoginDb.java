/*
 * Stores guest sign-in records in SQLite through a lazily created singleton helper. save updates
 * the row for an open_id or inserts one, load reads the most recently updated row into a
 * GuestLoginRet, and count reports how many rows exist. Each static method reaches the database
 * through getInstance, so the shell context must be ready before the first call. Errors are logged
 * and end as an untouched result, false or 0 rather than being thrown.
 */
package com.bravavik.android.guestdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravavik.android.guestlogin.GuestLoginRet;
import com.bravavik.android.log.Logger2;

/**
 * The guest sign-in record on the device (database "GuestUser", table guest_user_info), one row
 * per open_id; the latest by update_at is the current one.
 */
public class GuestLoginDb extends SQLiteOpenHelper {
    public static final String TABLE = "guest_user_info";

    public static volatile GuestLoginDb instance = null;

    public GuestLoginDb(Context context) {
        super(context, "GuestUser", null, 1);
    }

    public static GuestLoginDb getInstance() {
        // Double-checked locking on the volatile field makes concurrent first calls build only one
        // helper.
        if (instance == null) {
            synchronized (GuestLoginDb.class) {
                if (instance == null) {
                    instance = new GuestLoginDb(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // open_id is UNIQUE NOT NULL, which lets save treat it as the row key; the timestamp
        // columns hold the millisecond values save writes.
        db.execSQL("CREATE TABLE IF NOT EXISTS [guest_user_info] ([open_id] NVARCHAR(128) UNIQUE NOT NULL,"
                + "[guest_token] VARCHAR(256) NULL,[pf] NVARCHAR(64) NULL,[pf_key] NVARCHAR(128) NULL,"
                + "[regc] NVARCHAR(64) NULL,[user_type] INTEGER NULL,[create_at] TIMESTAMP NULL,"
                + "[update_at] TIMESTAMP NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, and every stored guest record with it, before
        // recreating it.
        db.execSQL("DROP TABLE IF EXISTS guest_user_info");
        onCreate(db);
    }

    /**
     * The latest stored record (ret 0), or an empty GuestLoginRet (ret 1, no open_id) when none is
     * stored; never null.
     */
    public static GuestLoginRet load() {
        GuestLoginRet ret = new GuestLoginRet();
        Cursor cursor = null;
        try {
            // Sorting by update_at descending with a limit of "1" returns only the row saved most
            // recently.
            cursor = getInstance().getReadableDatabase().query(TABLE, null, null, null, null, null,
                    "update_at DESC", "1");
            if (cursor.moveToFirst()) {
                ret.ret = 0;
                ret.flag = 0;
                ret.open_id = cursor.getString(cursor.getColumnIndexOrThrow("open_id"));
                ret.guestToken = cursor.getString(cursor.getColumnIndexOrThrow("guest_token"));
                ret.pf = cursor.getString(cursor.getColumnIndexOrThrow("pf"));
                ret.pf_key = cursor.getString(cursor.getColumnIndexOrThrow("pf_key"));
                ret.setRegChannel(cursor.getString(cursor.getColumnIndexOrThrow("regc")));
                ret.setUserType(cursor.getInt(cursor.getColumnIndexOrThrow("user_type")));
                ret.create_timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("create_at"));
                ret.update_timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("update_at"));
            }
        } catch (Exception e) {
            Logger2.logException("GuestLoginDb", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Inserts or updates the row of ret.open_id; false when nothing was written.
     */
    public static boolean save(GuestLoginRet ret) {
        if (ret == null || ret.open_id == null || ret.open_id.length() == 0) {
            return false;
        }
        try {
            SQLiteDatabase db = getInstance().getWritableDatabase();
            // One timestamp serves as update_at and, for a new row, as create_at, so both are
            // equal right after an insert.
            long now = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put("guest_token", ret.guestToken);
            values.put("pf", ret.pf);
            values.put("pf_key", ret.pf_key);
            values.put("regc", ret.getRegChannel());
            values.put("user_type", ret.getUserType());
            values.put("update_at", now);
            // Updating first keeps an existing row's original create_at; only when no row matched
            // are open_id and create_at added and a row inserted.
            int rows = db.update(TABLE, values, "open_id = ?", new String[]{ret.open_id});
            if (rows > 0) {
                return true;
            }
            values.put("open_id", ret.open_id);
            values.put("create_at", now);
            // insert returns -1 on failure, for example when the UNIQUE constraint on open_id
            // rejects a row another save inserted first.
            return db.insert(TABLE, null, values) != -1;
        } catch (Exception e) {
            Logger2.logException("GuestLoginDb", e);
            return false;
        }
    }

    public static int count() {
        Cursor cursor = null;
        try {
            cursor = getInstance().getReadableDatabase().rawQuery("SELECT COUNT(*) FROM guest_user_info", null);
            // COUNT(*) yields one row even on an empty table, so that case gives 0 from the row
            // itself.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            Logger2.logException("GuestLoginDb", e);
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
