/*
 * Converts dp to pixels, reads screen size from display metrics and downloads images. loadBitmap
 * blocks while it fetches; loadImageInto wraps it by running it on ThreadManager's worker and
 * posting the bitmap to the main looper for the view.
 */
package com.bravavik.android.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bravavik.android.f0.ThreadManager;

import java.io.InputStream;
import java.net.URL;

/**
 * Screen sizes, dp conversion and small image downloads for the floating views.
 */
public class DisplayUtils {
    public interface BitmapCallback {
        void onLoaded(Bitmap bitmap);

        void onFailed();
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: 3 dp at density
        // 1.5 is 4.5, plus 0.5 gives 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** Gap kept between a docked view and the screen edge: 8 dp. */
    public static int getEdgeMargin(Context context) {
        return dpToPx(context, 8.0f);
    }

    /** Downloads the bitmap on the calling thread and reports it. */
    public static void loadBitmap(String url, BitmapCallback callback) {
        // Every failure ends in onFailed on the calling thread: a bad URL, an I/O error,
        // undecodable data (decodeStream returns null) and a call from the main thread, where
        // Android refuses network access.
        Bitmap bitmap = null;
        try {
            InputStream in = new URL(url).openStream();
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            bitmap = null;
        }
        if (bitmap != null) {
            callback.onLoaded(bitmap);
        } else {
            callback.onFailed();
        }
    }

    /** Downloads the image on a worker and sets it into the view on the main thread. */
    public static void loadImageInto(final ImageView imageView, final String url) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                loadBitmap(url, new BitmapCallback() {
                    @Override
                    public void onLoaded(final Bitmap bitmap) {
                        // setImageBitmap has to run on the main thread, so the decoded bitmap is
                        // posted there from the worker.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }

                    // A failed download leaves the view's current image untouched.
                    @Override
                    public void onFailed() {
                    }
                });
            }
        });
    }
}
