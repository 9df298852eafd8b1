/*
 * Loads remote images into ImageViews off the main thread. showImage runs an AsyncTask whose
 * background step calls loadBitmap, which delegates to loadCachedBitmap. That method checks an
 * in-memory soft-reference cache first. Otherwise it uses downloadFile, which keeps a disk file
 * named by the URL's MD5 in the app cache directory, and decodes that file. Results come back on
 * the main thread through LoadCallback: onFailure for an empty URL or a failed download or decode,
 * and onSuccess after the bitmap is set.
 */
package com.bravavik.android.k0;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bravavik.android.crypto.Md5Hasher;
import com.bravavik.android.util.IoUtil;
import com.tencent.ysdk.libware.file.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

public class ImageLoader {
    /**
     * Maps URL strings to SoftReferences of decoded bitmaps, so the garbage collector may clear
     * entries under memory pressure. A cleared entry is decoded again from the disk file. It is a
     * concurrent map because several AsyncTasks may read and write it at once.
     */
    public static ConcurrentHashMap bitmapCache = new ConcurrentHashMap();

    public interface LoadCallback {
        void onFailure();

        void onSuccess();
    }

    /**
     * Decodes the whole image, not just its bounds, at its own size. BitmapFactory returns null
     * when the file is not a decodable image.
     */
    public static Bitmap decodeBitmap(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    public static Bitmap decodeBitmapSafe(File file) {
        if (file == null) {
            return null;
        }
        return decodeBitmap(file);
    }

    public static File downloadFile(String str) {
        String fileName = Md5Hasher.md5(str);
        File filesDir = com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getContext().getCacheDir();
        File file = new File(filesDir.toString(), fileName);
        // An existing file is returned as is, so each URL is downloaded only once per cache
        // directory.
        if (file.exists()) {
            return file;
        }
        try {
            file.createNewFile();
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                inputStream = new URL(str).openConnection().getInputStream();
                byte[] buffer = new byte[1024];
                fileOutputStream = new FileOutputStream(file);
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read != -1) {
                        fileOutputStream.write(buffer, 0, read);
                    } else {
                        fileOutputStream.close();
                        inputStream.close();
                        return file;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                IoUtil.close(fileOutputStream);
                IoUtil.close(inputStream);
                file.delete();
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap loadBitmap(String str) {
        return loadCachedBitmap(str);
    }

    public static Bitmap loadCachedBitmap(String str) {
        SoftReference softReference = (SoftReference) bitmapCache.get(str);
        // A missing entry and a cleared SoftReference both lead to a reload. Only non-null bitmaps
        // are cached, so a failed load is retried on the next call.
        Bitmap bitmap = softReference != null ? (Bitmap) softReference.get() : null;
        if (bitmap == null) {
            bitmap = decodeBitmapSafe(downloadFile(str));
            if (bitmap != null) {
                bitmapCache.put(str, new SoftReference(bitmap));
            }
        }
        return bitmap;
    }

    public static void showImage(final String str, final ImageView imageView, final LoadCallback callback) {
        // A null or empty URL fails synchronously on the calling thread and starts no task.
        if (TextUtils.isEmpty(str)) {
            Logger.d("Image url is empty");
            if (callback != null) {
                callback.onFailure();
                return;
            }
            return;
        }
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            public Bitmap doInBackground(Void... voids) {
                Bitmap bitmap = null;
                try {
                    bitmap = ImageLoader.loadBitmap(str);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If loading throws, onPostExecute receives null and calls onFailure on the
                    // main thread.
                }
                return bitmap;
            }

            @Override
            public void onPostExecute(Bitmap bitmap) {
                // Runs on the main thread, so setting the ImageView and calling the callback here
                // is allowed. Exceptions thrown by the callback are caught and printed rather than
                // propagated.
                super.onPostExecute(bitmap);
                try {
                    if (bitmap == null || !(bitmap instanceof Bitmap)) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                        Logger.e("Image can`t be load");
                        Logger.e("Url:" + str);
                        return;
                    }
                    imageView.setImageBitmap(bitmap);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute(new Void[0]);
    }
}
