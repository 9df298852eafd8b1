/*
 * Opens the "WXUser" SQLite database at schema version 4 through one lazily created shared helper
 * and defines its only table, wx_user_info, keyed by a unique open_id. Any version change, up or
 * down, drops that table and recreates it empty, so stored rows never survive a schema version
 * change.
 */
package com.bravavik.android.wxuser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.ysdk.shell.framework.ShellEnvironment;
import com.tencent.ysdk.shell.framework.h.BaseDbHelper;

public class WxUserDbHelper extends BaseDbHelper {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed helper.
     */
    public static volatile WxUserDbHelper instance;

    public WxUserDbHelper(Context context, String dbName, int version) {
        super(context, dbName, version);
    }

    /**
     * Builds the helper on first call with the context from ShellEnvironment; the second null
     * check inside the lock stops two threads that both passed the first check from each creating
     * a helper.
     */
    public static WxUserDbHelper getInstance() {
        if (instance == null) {
            synchronized (WxUserDbHelper.class) {
                if (instance == null) {
                    instance = new WxUserDbHelper(ShellEnvironment.getInstance().getContext(), "WXUser", 4);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Errors are printed and swallowed, so the opener gets no exception and later queries run
        // against a missing table. open_id is UNIQUE NOT NULL, which is why the table model checks
        // for an existing row before inserting; update_at only takes SQLite's CURRENT_TIMESTAMP
        // default when an insert omits it.
        try {
            // wx_user_info `update_at` TIMESTAMP DEFAULT CURRENT_TIMESTAMP NULL
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS [wx_user_info] (" +
                            "[open_id] NVARCHAR(128)  UNIQUE NOT NULL," +
                            "[user_id] NVARCHAR(128)  NULL," +
                            "[access_token_expire] REAL  NULL," +
                            "[access_token] VARCHAR(256)  NULL," +
                            "[refresh_token] VARCHAR(256)  NULL," +
                            "[refresh_token_expire] REAL  NULL," +
                            "[pf] NVARCHAR(64)  NULL," +
                            "[pf_key] NVARCHAR(128)  NULL," +
                            "[regc] NVARCHAR(64)  NULL," +
                            "[nickname] NVARCHAR(64)  NULL," +
                            "[age] INTEGER  NULL," +
                            "[pictureUrl] VARCHAR(256)  NULL," +
                            "[gender] INTEGER DEFAULT '''-1''' NULL," +
                            "[country] NVARCHAR(64)  NULL," +
                            "[province] NVARCHAR(64)  NULL," +
                            "[city] NVARCHAR(64)  NULL," +
                            "[is_active] BOOLEAN  NULL," +
                            "[create_at] TIMESTAMP  NULL," +
                            "[update_at] TIMESTAMP DEFAULT CURRENT_TIMESTAMP NULL" +
                            ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("Override")
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        try {
            // Rebuilding is the only downgrade path: going from version 4 to 3 leaves an empty
            // table and discards all saved logins and profiles.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "wx_user_info");
            this.onCreate(sqLiteDatabase);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Same drop-and-recreate as a downgrade, e.g. 3 to 4 empties the table, so rows only
            // come back through the next save calls.
            db.execSQL("DROP TABLE IF EXISTS " + "wx_user_info");
            this.onCreate(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
