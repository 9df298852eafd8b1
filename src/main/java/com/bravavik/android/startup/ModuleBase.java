/*
 * Base for loadable modules: it has no-op onLoad and onStart hooks and a public name that
 * ModuleManager.registerModule can fall back to.
 */
package com.bravavik.android.startup;

public abstract class ModuleBase
{
    public String moduleName;

    public void onLoad()
    {
        // do nothing
    }
    public ModuleBase()
    {
        moduleName = null;
    }

    public void onStart()
    {
        // do nothing
    }
}
