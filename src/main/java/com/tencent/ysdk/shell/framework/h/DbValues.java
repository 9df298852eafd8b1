package com.tencent.ysdk.shell.framework.h;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Helpers of the SDK's table models for reading cursor columns and filling ContentValues.
 */
public class DbValues {

    /** The string in a column that must exist (an unknown column throws). */
    public static String getRequiredString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    /** The string in a column, or null when the table has no such column. */
    public static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    /** The number in a column, or 0 when the table has no such column. */
    public static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0L : cursor.getLong(index);
    }

    /** Puts a value that must be written (a key column), even when it is null. */
    public static void putRequired(ContentValues values, String key, String value) {
        values.put(key, value);
    }

    /** Puts a string value; null is left out. */
    public static void put(ContentValues values, String key, String value) {
        if (value != null) {
            values.put(key, value);
        }
    }

    public static void put(ContentValues values, String key, long value) {
        values.put(key, value);
    }
}
