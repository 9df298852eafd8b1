/*
 * Holds one eagerly created PluginManager whose loaded plugin version stays 0, since nothing in
 * the class changes it.
 */
package com.tencent.ysdk.framework.dynamic.manager;

/**
 * 插件管理: 本包不动态加载插件, 加载的插件版本为 0
 */
public class PluginManager {

    /** 宿主版本 */
    public static final int PLUGIN_HOST_VERSION = 1;

    private static final PluginManager instance = new PluginManager();

    private int loadedPluginVersion = 0;

    public static PluginManager getInstance() {
        return instance;
    }

    public int getLoadedPluginVersion() {
        return loadedPluginVersion;
    }
}
