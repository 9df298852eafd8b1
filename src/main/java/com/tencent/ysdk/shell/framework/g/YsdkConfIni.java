/*
 * Parses the ini asset once into a key-value map and caches it. The getters read that map and
 * return the caller's default for absent keys.
 */
package com.tencent.ysdk.shell.framework.g;

import com.bravavik.android.util.IoUtil;
import com.tencent.ysdk.shell.framework.ShellEnvironment;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * 读取 assets/ysdkconf.ini: 每行 KEY=VALUE, 以 ";" 或 "#" 开头的行是注释
 */
public class YsdkConfIni {

    public static final String FILE_NAME = "ysdkconf.ini";

    private static HashMap<String, String> values;

    private static synchronized HashMap<String, String> load() {
        if (values != null) {
            return values;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        InputStream is = null;
        BufferedReader reader = null;
        try {
            is = ShellEnvironment.getInstance().getContext().getAssets().open(FILE_NAME);
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            // Lines are trimmed. Comment lines, lines without '=' and lines with an empty key such
            // as "=x" are skipped. The first '=' splits the line, so "A = b=c" gives key "A" and
            // value "b=c", and a later duplicate key overwrites an earlier one.
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                int eq = line.indexOf('=');
                if (line.startsWith(";") || line.startsWith("#") || eq <= 0) {
                    continue;
                }
                map.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
            // Set only once the whole file has been read.
            values = map;
        } catch (Exception e) {
            // 没有上下文或配置文件时不缓存, 下次再读
            return map;
        } finally {
            IoUtil.close(reader);
            IoUtil.close(is);
        }
        return values;
    }

    public static String getString(String key, String def) {
        String value = load().get(key);
        return value == null ? def : value;
    }

    /**
     * A missing key parses the default's own string and so returns def; a non-numeric value also
     * returns def.
     */
    public static int getInt(String key, int def) {
        try {
            return Integer.parseInt(getString(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static boolean getBoolean(String key, boolean def) {
        String value = getString(key, "");
        if (value.length() == 0) {
            return def;
        }
        // Any non-empty value other than "true" (in any case) or "1" is false, e.g. "yes" gives
        // false even when def is true.
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
