/*
 * Stand-in for the anti-cheat library's report listener (com.tencent.ysdk.hadeslib, an outside
 * library, not rebuilt here).
 */
package com.tencent.ysdk.hadeslib;

public interface HadesListener {
    void doReport(String retDetail, String fullurl);
}
