/*
 * Keeps one process-wide SQLite helper for the QQUser database and defines its only table,
 * qq_user_info, where each row is keyed by a unique, non-null open_id. getInstance builds the
 * helper on first use from the ShellEnvironment context. onCreate creates the table, and both
 * version-change callbacks drop the table and call onCreate again, so stored rows are lost
 * whenever the version changes. Each schema step prints any exception and returns normally instead
 * of rethrowing.
 */
package com.bravavik.android.qquser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.ysdk.shell.framework.ShellEnvironment;
import com.tencent.ysdk.shell.framework.h.BaseDbHelper;

public class QQUserDbHelper extends BaseDbHelper {
    /**
     * Marked volatile so that a thread which skips the lock in getInstance still sees a fully
     * constructed helper.
     */
    public static volatile QQUserDbHelper instance;

    public QQUserDbHelper(Context context,String name,int version) {
        super(context,name,version);
    }

    // Lazily creates the shared helper for the "QQUser" database, version 4.
    public static QQUserDbHelper getInstance() {
        if(instance == null) {
            synchronized(QQUserDbHelper.class) {
                // This second null check inside the lock stops two threads that both passed the
                // first check from each creating a helper.
                if(instance == null) {
                    instance = new QQUserDbHelper(ShellEnvironment.getInstance().getContext(), "QQUser", 4);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // IF NOT EXISTS makes a call on a database that already has the table do nothing. The
            // UNIQUE open_id is why the table model checks for an existing row before it inserts.
            // Only update_at has a default, and the table model always writes it explicitly.
            db.execSQL("CREATE TABLE IF NOT EXISTS [qq_user_info] ("+
            "[open_id] NVARCHAR(128)  UNIQUE NOT NULL,"+
            "[user_id] NVARCHAR(128)  NULL,"+
            "[access_token_expire] REAL  NULL,"+
            "[access_token] VARCHAR(256)  NULL,"+
            "[pay_token] VARCHAR(256)  NULL,"+
            "[pay_token_expire] REAL  NULL,"+
            "[pf] NVARCHAR(64)  NULL,"+
            "[pf_key] NVARCHAR(128)  NULL,"+
            "[regc] NVARCHAR(64)  NULL,"+
            "[qq] REAL  NULL,"+
            "[nickname] NVARCHAR(64)  NULL,"+
            "[age] INTEGER  NULL,"+
            "[pictureUrl] VARCHAR(256)  NULL,"+
            "[gender] NVARCHAR(16)  NULL,"+
            "[country] NVARCHAR(64)  NULL,"+
            "[province] NVARCHAR(64)  NULL,"+
            "[city] NVARCHAR(64)  NULL,"+
            "[is_active] BOOLEAN  NULL,"+
            "[create_at] TIMESTAMP  NULL,"+
            "[update_at] TIMESTAMP DEFAULT CURRENT_TIMESTAMP NULL"+
            ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint({"Override"})
    public void onDowngrade(SQLiteDatabase db,int oldVersion,int newVersion) {
        try {
            // The table is dropped rather than migrated, so every saved login and profile row is
            // discarded. onUpgrade does the same.
            db.execSQL("DROP TABLE IF EXISTS qq_user_info");
            this.onCreate(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion) {
        try {
            db.execSQL("DROP TABLE IF EXISTS qq_user_info");
            this.onCreate(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
