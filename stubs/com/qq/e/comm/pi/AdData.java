/*
 * Stand-in for the GDT ad SDK (an ad service, not rebuilt here): what a loaded ad
 * carries; pattern type 2 is an app-download ad (the inventory's kind "download").
 */
package com.qq.e.comm.pi;

public interface AdData {
    int getAdPatternType();
}
