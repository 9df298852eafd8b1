package com.bravavik.android.bugly;

import com.bravavik.android.startup.ModuleBase;

/**
 * 崩溃上报模块 "bugly": 崩溃上报 SDK 不随本包提供, 模块只占位注册名
 */
public class BuglyModule extends ModuleBase {

    public BuglyModule() {
        moduleName = "bugly";
    }
}
