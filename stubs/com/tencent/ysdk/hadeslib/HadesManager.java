/*
 * Stand-in for the anti-cheat library's Java manager (com.tencent.ysdk.hadeslib, a native outside
 * library, not rebuilt here): keeps the listener it is given and hands each report to it.
 */
package com.tencent.ysdk.hadeslib;

public class HadesManager {

    private static final HadesManager instance = new HadesManager();

    private HadesListener listener;

    public static HadesManager getInstance() {
        return instance;
    }

    public void setHadesListener(HadesListener listener) {
        this.listener = listener;
    }
}
