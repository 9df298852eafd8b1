/*
 * Every getter resolves a name through the shell context's Resources.getIdentifier within the
 * app's own package, differing only in resource type; getId and getViewId both search type "id".
 */
package com.bravavik.android.resource;

import android.content.Context;

import com.tencent.ysdk.shell.framework.ShellEnvironment;

/**
 * 按名字查找 app 资源 id, 找不到时为 0
 */
public class ResourceIds {

    private static int lookup(String name, String type) {
        // Needs ShellEnvironment to hold a context already, and each call looks the name up again.
        Context context = ShellEnvironment.getInstance().getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(String name) {
        return lookup(name, "id");
    }

    public static int getViewId(String name) {
        return lookup(name, "id");
    }

    public static int getLayoutId(String name) {
        return lookup(name, "layout");
    }

    public static int getDrawableId(String name) {
        return lookup(name, "drawable");
    }

    public static int getStringId(String name) {
        return lookup(name, "string");
    }
}
