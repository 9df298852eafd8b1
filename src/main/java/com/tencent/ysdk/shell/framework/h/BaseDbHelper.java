package com.tencent.ysdk.shell.framework.h;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the SDK's database helpers: the subclass gives the schema (onCreate/onUpgrade), this
 * gives insert, update and query on a writable database. Errors are printed and answered with -1
 * (insert), 0 (update) or null (query).
 */
public abstract class BaseDbHelper extends SQLiteOpenHelper {

    public BaseDbHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /** Inserts one row; returns its row id, or -1. */
    public synchronized long insert(String table, String nullColumnHack, ContentValues values) {
        try {
            return getWritableDatabase().insert(table, nullColumnHack, values);
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }
    }

    /** Updates the rows the selection picks (every row when it is null); returns their count. */
    public synchronized int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            return getWritableDatabase().update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** Runs the query; the caller closes the cursor. */
    public synchronized Cursor query(DbQuery query) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            return db.query(query.table, query.columns, query.selection, query.selectionArgs, null, null, query.orderBy, query.limit);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
