package com.bravavik.android.cache;

import com.bravavik.android.log.Logger2;
import com.tencent.ysdk.shell.framework.ShellEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps report items that could not be sent, one file per key in the app's files dir, until a
 * later upload removes them.
 */
public class ReportCache {

    public static File file(String key) {
        return new File(ShellEnvironment.getInstance().getContext().getFilesDir(), "ysdk_" + key + ".cache");
    }

    /** The saved list, or null when nothing is saved under the key. */
    public static List load(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return (List) in.readObject();
        } catch (Exception e) {
            Logger2.warn("YSDK_Report", "load cache fail " + e);
            return null;
        }
    }

    public static void save(String key, List items) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(new ArrayList(items));
        } catch (Exception e) {
            Logger2.warn("YSDK_Report", "save cache fail " + e);
        }
    }

    public static void remove(String key) {
        file(key).delete();
    }
}
