/*
 * Describes a query through chained setters, each returning this. BaseDbHelper.query passes the
 * fields to SQLiteDatabase.query with no grouping.
 */
package com.tencent.ysdk.shell.framework.h;

/**
 * One query of a table model: table, selection with its arguments, order and limit.
 */
public class DbQuery {
    public String table;
    /**
     * Has no setter; left null, it selects every column.
     */
    public String[] columns;
    public String selection;
    public String[] selectionArgs;
    public String orderBy;
    public String limit;

    public DbQuery setTable(String table) {
        this.table = table;
        return this;
    }

    public DbQuery setSelection(String selection) {
        this.selection = selection;
        return this;
    }

    public DbQuery setSelectionArgs(String[] selectionArgs) {
        this.selectionArgs = selectionArgs;
        return this;
    }

    public DbQuery setLimit(String limit) {
        this.limit = limit;
        return this;
    }

    public DbQuery setOrderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }
}
