/*
 * Decides whether a wake-up may run, using a switch, the installed package version and a daily
 * counter. WakeUpManager calls needWakeUp before launching, and getWakeUpCount to compute the
 * count it stores.
 */
package com.bravavik.android.wakeup;

import android.content.pm.PackageInfo;
import android.os.Build;

import com.bravavik.android.common.ErrorMessages;
import com.bravavik.android.log.Logger2;

public class WakeUpParams {
    public boolean wakeUpEnabled;
    public int maxWakeUpCount;
    public int sourceId;

    public long minVersionCode;
    public PackageInfo myPackageInfo;
    public WakeUpCounter wakeUpCounter;

    public WakeUpParams(boolean wakeUpEnabled, int maxWakeUpCount, int sourceId, long minVersionCode, PackageInfo myPackageInfo, WakeUpCounter wakeUpCounter) {
        this.wakeUpEnabled = wakeUpEnabled;
        this.maxWakeUpCount = maxWakeUpCount;
        this.sourceId = sourceId;
        this.minVersionCode = minVersionCode;
        this.myPackageInfo = myPackageInfo;
        this.wakeUpCounter = wakeUpCounter;
    }

    public int getWakeUpCount() {
        // A missing counter counts as zero wake-ups.
        return wakeUpCounter == null ? 0 : wakeUpCounter.getCount();
    }

    public int getSourceId() {
        return sourceId;
    }

    public boolean needWakeUp() {
        Logger2.info("YSDK WakeUp parameter", "needWakeUp");
        if (!wakeUpEnabled) {
            Logger2.info("YSDK WakeUp parameter", "wakeup switch close");
            return false;
        }

        if (myPackageInfo == null) {
            Logger2.info("YSDK WakeUp parameter", "my app not install");
            return false;
        }

        long curVersionCode;
        // From API 28 the long version code is read; older releases only have the int versionCode.
        if (Build.VERSION.SDK_INT >= 28) {
            curVersionCode = myPackageInfo.getLongVersionCode();
        } else {
            curVersionCode = myPackageInfo.versionCode;
        }

        if (curVersionCode < minVersionCode) {
            Logger2.info("YSDK WakeUp parameter", "my app version " + curVersionCode + " , min version " + minVersionCode);
            return false;
        }

        // Without a counter there is no limit to apply.
        if (wakeUpCounter == null) {
            return true;
        }

        // A last wake on an earlier day allows another one whatever the stored count.
        if (!ErrorMessages.isToday(wakeUpCounter.getLastWakeTime())) {
            return true;
        }

        // Same-day limit: with maxWakeUpCount 3, a count of 2 allows another wake-up and a count
        // of 3 refuses it.
        return wakeUpCounter.getCount() < maxWakeUpCount;
    }
}
