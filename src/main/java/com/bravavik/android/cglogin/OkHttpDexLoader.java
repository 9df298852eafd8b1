/*
 * Makes the okhttp3 and okio classes loadable at runtime when the host app lacks them.
 * prepareOkhttp checks for both classes and looks for their dex files in the app cache directory.
 * For each missing library, it prepends that dex's elements to the shell context class loader's
 * dexElements array by reflection on BaseDexClassLoader's private pathList. The static flags
 * record what was found and whether injection and the version check succeeded. prepareOkhttp
 * returns 0 on success or a numeric status code otherwise.
 */
package com.bravavik.android.cglogin;

import android.widget.Toast;

import com.bravavik.android.log.Logger2;
import com.tencent.ysdk.framework.dynamic.utils.Reflect;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

public class OkHttpDexLoader {

    /**
     * These flags are shared static state, written by checkOkhttp and prepareOkhttp;
     * okhttpPrepared becomes true only after the injected okhttp answers a version call.
     */
    public static boolean okhttpExists = false; //okhttp3.OkHttpClient
    public static boolean okioExists = false;   //okio.Okio
    public static boolean okhttpPrepared = false;
    public static boolean okhttpDexInjected = false;

    /**
     * Only refreshes the two existence flags and logs them; it loads nothing.
     */
    public static void checkOkhttp() {
        try {
            okhttpExists = classExists("okhttp3.OkHttpClient");
            okioExists = classExists("okio.Okio");

            Logger2.info("YSDK_CG_LOGIN", "checkOkhttp isOkhttpExists= " + okhttpExists + " , isOkioExists= " +
                    okioExists);
        } catch (Exception e) {
            Logger2.debug("YSDK_CG_LOGIN", "checkOkhttp " + e.getMessage());
        }
    }

    /**
     * Builds a DexClassLoader over the file, takes its dexElements, and writes a new array into
     * the system loader's pathList: those elements followed by the loader's own. Because class
     * lookup walks dexElements in order, classes in the injected dex win over same-named classes
     * already present. Calling this twice with the same file adds its elements twice.
     */
    public static void injectDex(File dexFile) throws ClassNotFoundException, IllegalAccessException,
            NoSuchFieldException {
        ClassLoader systemClassloader = com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getContext().getClassLoader();

        // 获取DexClassLoader中dexElements字段
        DexClassLoader dexClassLoader = new DexClassLoader(dexFile.getAbsolutePath(),
                null, null, systemClassloader);
        Object okHttpPatchDexElements = getDexElements(getPathList(dexClassLoader));

        // 获取BaseDexClassLoader中dexElements字段
        Object systemClassloaderDexElements = getDexElements(getPathList(systemClassloader));


        // 合并两个数组
        Object combinedDexElements = concatArrays(okHttpPatchDexElements, systemClassloaderDexElements);


        // 将合并后的数组设置到BaseDexClassLoader的dexElements字段中
        Object systemClassloaderPathList = getPathList(systemClassloader);
        // The field is replaced with a new array rather than changed in place, so lookups through
        // the system loader see the combined elements from this point on.
        setField(systemClassloaderPathList,
                systemClassloaderPathList.getClass(),
                "dexElements",
                combinedDexElements);
    }

    public static Object getDexElements(Object pathList) throws IllegalAccessException, NoSuchFieldException {
        // dexElements is looked up on the runtime class of the pathList object, so it must be
        // declared directly on that class, not inherited.
        return getField(pathList, pathList.getClass(), "dexElements");
    }

    public static Object getPathList(Object classLoader) throws ClassNotFoundException, IllegalAccessException,
            NoSuchFieldException {
        // pathList is declared on BaseDexClassLoader, not on the concrete loader class, so it is
        // looked up there; getDeclaredField would not find it on a subclass.
        return getField(classLoader, Class.forName("dalvik.system.BaseDexClassLoader"), "pathList");
    }

    public static Object getField(Object obj, Class<?> clazz, String fieldName)
            throws NoSuchFieldException, IllegalAccessException {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(obj);
    }

    public static void setField(Object obj, Class<?> clazz, String fieldName, Object value)
            throws NoSuchFieldException, IllegalAccessException {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(obj, value);
    }

    /**
     * Creates an array with array1's component type and copies array1 and then array2 into it. For
     * example, lengths 2 and 3 give five elements, with array2[0] at index 2. Array.set throws if
     * an element of array2 does not fit that type.
     */
    public static Object concatArrays(Object array1, Object array2) {
        Class<?> type = array1.getClass().getComponentType();
        int array1Length = Array.getLength(array1);
        int array2Length = Array.getLength(array2);
        int combinedLength = array1Length + array2Length;
        Object combinedArray = Array.newInstance(type, combinedLength);

        for (int i = 0; i < combinedLength; i++) {
            Object element = i < array1Length ? Array.get(array1, i) : Array.get(array2, i - array1Length);
            Array.set(combinedArray, i, element);
        }
        return combinedArray;
    }

    /**
     * Class.forName(String) also initializes the class it finds; a missing class throws
     * ClassNotFoundException, which is reported as false.
     */
    public static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Return codes by branch: 103115 when both classes already exist, 103116 when okhttp is
     * missing and its dex file is absent, and 103117 likewise for okio. It returns 0 after
     * successful injection and version check, and 103118 after any exception.
     */
    public static int prepareOkhttp() {
        try {
            okhttpExists = classExists("okhttp3.OkHttpClient");
            okioExists = classExists("okio.Okio");
            if (okhttpExists && okioExists) {
                Logger2.info("YSDK_CG_LOGIN", "prepareOkhttpIfNeed isOkhttpExists true isOkIoExists true");
                // both libraries are already on the classpath
                return 103115;
            }

            // The cache path is assembled from the package name; both dex files must already sit
            // there under these exact names.
            String cachePath = "/data/data/" + com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getContext().getPackageName() + "/cache";
            Logger2.info("YSDK_CG_LOGIN", "prepareOkhttpIfNeed cachePath= " + cachePath);

            File okhttpDexFile = new File(cachePath, "okhttp-3.10.0.dex");
            File okioDexFile = new File(cachePath, "okio-1.14.0.dex");
            // A dex file is required only for the library that is missing, so with okhttp present
            // and okio absent, only the okio file must exist.
            if (!okhttpExists && !okhttpDexFile.exists()) {
                Logger2.info("YSDK_CG_LOGIN", "okhttpDexFile not exists " + okhttpDexFile.toString());
                return 103116;
            }

            if (!okioExists && !okioDexFile.exists()) {
                Logger2.info("YSDK_CG_LOGIN", "okioDexFile not exists " + okioDexFile.toString());
                return 103117;
            }

            if (!okhttpExists) {
                // dex 合并
                Logger2.info("YSDK_CG_LOGIN", "fill okioDexFile");
                injectDex(okhttpDexFile);
            }

            if (!okioExists) {
                Logger2.info("YSDK_CG_LOGIN", "fill okioDexFile");
                injectDex(okioDexFile);
            }
            // Set only once both injections return; a failure in injectDex jumps to the catch and
            // leaves it false.
            okhttpDexInjected = true;

            // Calling okhttp3.internal.Version.userAgent by reflection shows that the injected
            // okhttp classes resolve; only then is okhttpPrepared set.
            String okHttpVersion =
                    Reflect.on("okhttp3.internal.Version").call("userAgent").<String>get();
            okhttpPrepared = true;
            Logger2.info("YSDK_CG_LOGIN", "okHttpVersion= " + okHttpVersion);
            Toast.makeText(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getActivity(), "finish load!okhttpVersion= " + okHttpVersion,
                    Toast.LENGTH_LONG).show();
            return 0;
        } catch (Exception e) {
            Toast.makeText(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getActivity(), "finish fail!" + e.getMessage(),
                    Toast.LENGTH_LONG).show();
            Logger2.info("YSDK_CG_LOGIN", "prepareOkhttpIfNeed exception= " + e.getMessage());
        }

        // Reached only from the catch block, since every path inside the try returns.
        return 103118;
    }
}
