/*
 * Contract for returning the device's NotchInfo given a Context.
 */
package com.bravavik.android.screen;

import android.content.Context;

public interface NotchProvider {
    NotchInfo getNotchInfo(Context context);
}
