/*
 * Android creates this provider during application startup, and it uses that moment to pass its
 * context to the ShellEnvironment singleton. Query and getType return null. Insert also returns
 * null. Update and delete report 0 rows, so the provider serves no data to anyone.
 */
package com.tencent.ysdk.framework;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.ysdk.shell.framework.ShellEnvironment;

/**
 * 应用启动时(早于任何 Activity)把应用上下文交给壳环境, 使其能跟踪游戏主 Activity
 */
public class YSDKInitProvider extends ContentProvider {

    /** 是否以插件方式运行: 本包为整包, 不加载插件 */
    public static boolean isLoadPlugin() {
        return false;
    }

    @Override
    public boolean onCreate() {
        ShellEnvironment.getInstance().setContext(getContext());
        // Returning true reports the provider as loaded, so startup goes on.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
