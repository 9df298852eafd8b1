/*
 * Keeps a static table of module classes keyed by short names and lazily creates and stores
 * modules from it. loadModule looks up the class; createModule builds it only if isModuleEnabled
 * allows it, calls onLoad, then registerModule stores it in modules. initDefaultModules sets
 * initialized, and only after that does getModule create missing modules on demand; before that it
 * returns only modules already stored. In a test environment, start runs the startup checks and
 * then every stored module's onStart.
 */
package com.bravavik.android.startup;

import android.text.TextUtils;

import com.bravavik.android.report.ReportModule;
import com.bravavik.android.antiaddiction.AntiAddictModule;
import com.bravavik.android.share.ShareModule;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.freelogin.FreeLoginUserModule;
import com.bravavik.android.guestlogin.GuestUserModule;
import com.bravavik.android.h5game.H5GameModule;
import com.bravavik.android.common.AccountUtils;
import com.bravavik.android.icon.GameAssistantIcon;
import com.bravavik.android.immersiveicon2.ImmersiveIconManager;
import com.bravavik.android.manifestcheck.PayModule;
import com.bravavik.android.qqlogin.QQUserModule;
import com.bravavik.android.stat2.BeaconStatModule;
import com.bravavik.android.bugly.BuglyModule;
import com.bravavik.android.launchgift.LaunchGiftModule;
import com.bravavik.android.user.UserModule;
import com.bravavik.android.msgbox.MsgBoxModule;
import com.bravavik.android.wxlogin2.WXUserModule;

import java.util.HashMap;
import java.util.Map;

public class ModuleManager
{
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed manager.
     */
    public static volatile ModuleManager instance = null;

    /**
     * Live modules by name. Writes made through loadModule happen under the class lock; reads in
     * getModule, isModuleLoaded and start take no lock.
     */
    public final HashMap<String, ModuleBase> modules;
    /**
     * Set only by initDefaultModules; while it is false, getModule never loads a missing module
     * and returns null.
     */
    public boolean initialized;

    /**
     * Name-to-class table filled once by the static block; loadModule ignores any name that is not
     * here. Each class needs an accessible no-argument constructor for createModule.
     */
    public static final HashMap<String, Class<?>> moduleClasses = new HashMap<String, Class<?>>();

    //注册 module
    static
    {
        moduleClasses.put("user_qq", QQUserModule.class);
        moduleClasses.put("user_wx", WXUserModule.class);
        moduleClasses.put("user_guest", GuestUserModule.class);
        moduleClasses.put("user_free_login", FreeLoginUserModule.class);


        moduleClasses.put("user", UserModule.class);

        moduleClasses.put("stat", BeaconStatModule.class);
        moduleClasses.put("report", ReportModule.class);

        // bugly, launchGift, share and antiAddiction are registered but are not in
        // initDefaultModules, so they load only through loadModule or through getModule after
        // initialization.
        moduleClasses.put("bugly", BuglyModule.class);
        moduleClasses.put("pay", PayModule.class);

        moduleClasses.put("icon", GameAssistantIcon.class);
        moduleClasses.put("immersiveIcon", ImmersiveIconManager.class);

        // Maps to LaunchGiftModuleImpl, not the imported LaunchGiftModule, so createModule
        // instantiates the Impl class.
        moduleClasses.put("launchGift", com.bravavik.android.launchgift.LaunchGiftModuleImpl.class);

        moduleClasses.put("msgBox", MsgBoxModule.class);

        moduleClasses.put("share", ShareModule.class);

        moduleClasses.put("h5game", H5GameModule.class);
        moduleClasses.put("antiAddiction", AntiAddictModule.class);


    }

    public ModuleManager()
    {
        modules = new HashMap<String, ModuleBase>();
        initialized = false;
    }

    /**
     * Double-checked locking on the class object, the same lock loadModule uses; the outer check
     * skips locking once the instance exists.
     */
    public static ModuleManager getInstance()
    {
        if (instance == null)
        {
            synchronized (ModuleManager.class)
            {
                if (instance == null)
                {
                    instance = new ModuleManager();
                }
            }
        }
        return instance;
    }

    /**
     * 此处启动自检
     */
    public void start()
    {
        // When ShellEnvironment.getInstance().isTestEnv() is false, no checks run and no module gets onStart; only a warning is
        // logged.
        if (!com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().isTestEnv())
        {
            Logger2.w("YSDK is using release domain");
            return;
        }

        try
        {


            // TipsLogger.logSelfCheckStart() runs before the checks and logSelfCheckEnd() runs after every onStart. Any Exception
            // skips the remaining steps and is only printed.
            com.tencent.ysdk.shell.framework.tips.TipsLogger.logSelfCheckStart();


            // Failed checks only report and do not throw, so the onStart loop below still runs
            // after them.
            StartupChecker.runStartupChecks();  // 执行自检

            // do module start opr
            for (Map.Entry<String, ModuleBase> entry : modules.entrySet())
            {
                // HashMap iteration order is unspecified, so a module cannot count on starting
                // before or after another one.
                entry.getValue().onStart();  // 调用每个模块的 onStart 方法
            }


            com.tencent.ysdk.shell.framework.tips.TipsLogger.logSelfCheckEnd();


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A null module is ignored, and so is a module with no name from either source. An explicit
     * moduleName wins over module.moduleName, which is not updated. Example: registerModule(null,
     * m) with m.moduleName "x" stores m under "x".
     */
    public final void registerModule(String moduleName, ModuleBase module)
    {
        if (module == null)
        {
            return;
        }

        if (module.moduleName == null && moduleName == null)
        {// here not allow
            return;
        }

        if (moduleName == null)
        {
            moduleName = module.moduleName;
        }

        // Any module already stored under this name is replaced, and the old one gets no callback.
        modules.put(moduleName, module);
    }

    /**
     * loadModule calls this while holding the class lock, so onLoad runs inside that lock. A
     * disabled name, or a class that is not a ModuleBase, leaves modules unchanged and logs
     * nothing.
     */
    public final void createModule(String moduleName, Class<?> clazz)
    {
        try
        {
            if (isModuleEnabled(moduleName))   // 配置是否使能
            {
                // Without an accessible no-argument constructor, the reflective exception is
                // printed and nothing is stored. Runtime exceptions thrown by the constructor or
                // by onLoad are not caught here and reach the caller.
                Object object = clazz.newInstance();
                if (object instanceof ModuleBase)
                {
                    ModuleBase module = (ModuleBase) object;
                    //init module
                    module.onLoad();
                    // onLoad has already run, so isModuleLoaded reported false for this name
                    // during it.
                    registerModule(moduleName, module);
                }
            }
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * user_qq, user_wx and pay are disabled when their framework value is empty. Each one first
     * logs its own TipsLogger tip. Every other name is enabled.
     */
    public final boolean isModuleEnabled(String moduleName)
    {
        if (moduleName.equals("user_qq") && AccountUtils.isEmpty(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getQqAppId()))
        {
            com.tencent.ysdk.shell.framework.tips.TipsLogger.logQqModuleInitFailed();
            return false;
        }

        if (moduleName.equals("user_wx") && AccountUtils.isEmpty(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getWxAppId()))
        {
            com.tencent.ysdk.shell.framework.tips.TipsLogger.logWechatModuleInitFailed();
            return false;
        }

        if (moduleName.equals("pay") && AccountUtils.isEmpty(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().o()))
        {
            com.tencent.ysdk.shell.framework.tips.TipsLogger.logPayModuleInitFailed();
            return false;
        }

        return true;
    }

    /**
     * Returns a stored module directly. Otherwise, only after initDefaultModules, it tries
     * loadModule once and returns whatever was stored, which is null for unknown or disabled
     * names. Example: after init, with getQqAppId() empty, every getModule("user_qq") call runs
     * isModuleEnabled again and logs the QQ tip again.
     */
    public ModuleBase getModule(String moduleName)
    {
        ModuleBase moduleBase = modules.get(moduleName);
        if (moduleBase != null)
        {
            return moduleBase;
        }

        if (!initialized)
        {
            return null;
        }

        // init module

        loadModule(moduleName);
        return modules.get(moduleName);
    }

    public void initDefaultModules()
    {
        // Set first, so a getModule call made from a module's onLoad during the loads below can
        // already load on demand.
        initialized = true;

        // 默认module
        loadModule("stat");
        // The order of these calls sets the order of onLoad only; the HashMap does not keep it for
        // start.
        loadModule("msgBox");
        loadModule("user_qq");
        loadModule("user_wx");
        loadModule("user_guest");
        loadModule("user");
        loadModule("user_free_login");
        loadModule("pay");
        loadModule("immersiveIcon");
        loadModule("h5game");
        loadModule("icon");
        loadModule("report");
    }

    public final boolean isModuleLoaded(String moduleName)
    {
        // A key mapped to null counts as not loaded. Every true result logs at info level,
        // including the fast-path check in loadModule.
        if (modules.containsKey(moduleName) && modules.get(moduleName) != null)
        {
            Logger2.i("ModuleManager", "moduleName is exist = " + moduleName);
            return true;
        }
        else
        {
            return false;
        }
    }

    public final void loadModule(String moduleName)
    {
        // Logs before validation, so empty and unknown names are logged too.
        Logger2.i("ModuleManager", "loadModuleByName " + moduleName);

        if (TextUtils.isEmpty(moduleName))
        {
            return;
        }

        // Unlocked fast path; the check is repeated inside the lock so two threads cannot both
        // create the same module.
        if (isModuleLoaded(moduleName))
        {
            return;
        }

        Class<?> clazz = null;
        // Same class-object lock as getInstance; it serialises every module creation, including
        // onLoad.
        synchronized (ModuleManager.class)
        {
            if (isModuleLoaded(moduleName))
            {
                return;
            }

            clazz = moduleClasses.get(moduleName);
            // Names missing from moduleClasses are ignored without a log.
            if (clazz == null)
            {
                return;
            }
            createModule(moduleName, clazz);
        }
    }


}
