/*
 * Reports how many megabytes of app data the calling package holds on built-in storage.
 * getStorageStatsOrEmpty calls getStorageStats on API 26 and above, and returns an empty map
 * otherwise. getStorageStats takes the first emulated, non-removable volume. It turns the volume's
 * id string into a UUID through getVolumeUuid and toUuid, falling back to
 * StorageManager.UUID_DEFAULT, and looks up the package uid. It then stores the
 * StorageStatsManager data bytes under "dataSize". The map stays empty when no volume matches or
 * the query throws IOException.
 */
package com.bravavik.android.util;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class StorageUtils {

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static HashMap getStorageStats(Context context) {
        StorageStatsManager ssm =
                (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        StorageManager sm =
                (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        List<StorageVolume> volumes = sm.getStorageVolumes();
        HashMap hashMap = new HashMap();
        for (StorageVolume volume : volumes) {
            volume.getDescription(context);
            boolean isEmulated = volume.isEmulated();
            boolean isRemovable = volume.isRemovable();
            // only the built-in, non-removable volume is queried
            if (!(isEmulated && !isRemovable)) {
                continue;
            }
            String StorageVolumeUUID = volume.getUuid();
            // A null or empty volume id maps to StorageManager.UUID_DEFAULT.
            UUID uuid = getVolumeUuid(StorageVolumeUUID);
            String packageName = context.getPackageName();
            int uid = getPackageUid(context, packageName);
            String uidId = String.valueOf(uid);
            if (uidId == null || uidId.isEmpty()) {
                continue;
            }
            try {
                // The integer division below truncates, so 3,500,000 bytes give 3. The value is
                // stored as a Long.
                StorageStats stats =
                        ssm.queryStatsForUid(uuid, uid);
                // data size in MB
                hashMap.put("dataSize", stats.getDataBytes() / (1024*1024L));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The loop stops at the first matching volume even if its query failed, so the map
            // holds at most one entry.
            break;
        }
        return hashMap;
    }

    public static HashMap getStorageStatsOrEmpty(Context context) {
        HashMap hashMap = null;
        // 26 is Android O, the level getStorageStats is annotated to require.
        if (Build.VERSION.SDK_INT >= 26) {
            hashMap = getStorageStats(context);
        } else {
            hashMap = new HashMap();
        }
        return hashMap;
    }

    public static int getPackageUid(Context context, String packageName) {
        // -1 is returned when the package manager does not know the name.
        int uid = -1;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            uid = applicationInfo.uid;
            return uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return uid;
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    public static UUID getVolumeUuid(String storageVolumeUUID) {
        // UUID_DEFAULT with its dashes removed leaves the 32 hex digits that toUuid expects.
        String UUID_DEFAULT = StorageManager.UUID_DEFAULT.toString().replace("-", "");
        UUID uuid = null;
        if (!TextUtils.isEmpty(storageVolumeUUID)) {
            try {
                String newUUID = storageVolumeUUID.replace("-", "");
                // An id that is too short or not hex throws inside toUuid. The catch below then
                // falls back to UUID_DEFAULT.
                uuid = toUuid(newUUID);
            } catch (Exception e) {
                e.fillInStackTrace();
                Log.i("CacheUtils", "uuid: " + e.getMessage());
                uuid = toUuid(UUID_DEFAULT);
            }
        } else {
            uuid = toUuid(UUID_DEFAULT);
        }
        return uuid;
    }


    public static UUID toUuid(String value) {
        // The first 16 hex digits form the high 64 bits and the rest form the low bits. longValue
        // keeps the low 64 bits, so "ffffffffffffffff" becomes -1L. Fewer than 16 characters
        // throws StringIndexOutOfBoundsException, and exactly 16 leaves an empty string that
        // BigInteger rejects with NumberFormatException.
        return new UUID(new BigInteger(value.substring(0, 16), 16).longValue(), new BigInteger(value.substring(16), 16).longValue());
    }
}
