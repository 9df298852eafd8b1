package com.bravavik.android.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilsTest {
    /** C13: with no built-in storage volume listed (as on this host) the storage map is empty. */
    @Test
    public void noBuiltInVolumeGivesEmptyMap() {
        HashMap stats = StorageUtils.getStorageStatsOrEmpty(RuntimeEnvironment.getApplication());
        assertTrue(stats.toString(), stats.isEmpty());
    }
}
