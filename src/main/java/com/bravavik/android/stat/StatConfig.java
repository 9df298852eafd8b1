/*
 * Static holder for one string value, which is null until setValue is called.
 */
package com.bravavik.android.stat;

public class StatConfig {
    public static String value;

    public static String getValue() {
        return value;
    }

    public static void setValue(String value) {
        StatConfig.value = value;
    }
}
