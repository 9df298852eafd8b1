/*
 * Routes a URL either to an external app or to an in-app browser page. jump reads the URL scheme.
 * The "tmast" scheme goes through openScheme as a view intent, falling back to openYybDownload
 * when no activity accepts it; any scheme containing "http" opens a BrowserPage from
 * BrowserFactory. The page size is chosen in three steps: whole-pixel sizes from the URL query,
 * then webview sizes from unionInfo when either of those is zero, then a dp-based query size that
 * overrides both when fully given. Each size helper picks its keys by the current orientation and
 * returns {width, height}, with 0 meaning not given.
 */
package com.tencent.ysdk.shell.framework.jump;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.bravavik.android.device.DeviceInfo2;
import com.bravavik.android.display.DisplayUtils;
import com.bravavik.android.log.Logger2;
import com.tencent.ysdk.shell.framework.ShellEnvironment;
import com.tencent.ysdk.shell.framework.web.browser.BrowserFactory;
import com.tencent.ysdk.shell.framework.web.browser.BrowserPage;

import java.util.HashMap;

public class JumpHelper {
    /**
     * Shows a long toast, then opens a fixed web page through a view intent. Any exception, for
     * example when no app can handle the URL, is only logged.
     */
    public static void openYybDownload(Context ctx) {
        try {
            Toast.makeText(ctx, "请下载应用宝后重试", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // A new task is required because ctx may be an application context, and starting an
            // activity from a non-Activity context without this flag throws.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String url = "http://app.qq.com/#id=detail&appid=APP_ID";
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            ctx.startActivity(intent);
        } catch (Exception e) {
            Logger2.error("YSDK", "showInstallYybToast exception= " + e.getMessage());
        }

    }

    /**
     * Uri.parse and intent setup sit outside the try. Only a failure to start the activity, such
     * as no installed app handling the scheme, leads to the download page.
     */
    public static void openScheme(Context ctx, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(intent);
        } catch (Exception e) {
            openYybDownload(ctx);
        }

    }

    /**
     * These overloads chain into the full jump, passing null for each omitted extra, unionInfo and
     * listener.
     */
    public static void jump(Context ctx, String url, int scene) {
        jump(ctx, url, null, scene);
    }

    public static void jump(Context ctx, String url, HashMap extra, int scene) {
        jump(ctx, url, extra, scene, null);
    }

    public static void jump(Context ctx, String url, HashMap extra, int scene, HashMap unionInfo) {
        jump(ctx, url, extra, scene, unionInfo, null);
    }

    /**
     * A URL without a scheme makes getScheme return null, so equals throws and the catch just
     * prints it; nothing opens. A scheme matching neither branch is silently ignored. Note that
     * contains("http") matches both http and https.
     */
    public static void jump(Context ctx, String url, HashMap extra, int scene, HashMap unionInfo, BrowserPage.BrowserListener listener) {
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (scheme.equals("tmast")) {//应用宝
                openScheme(ctx, url);
            } else if (scheme.contains("http")) {
                // Sizes and orientation are read from the ShellEnvironment context, not from ctx.
                Context context = ShellEnvironment.getInstance().getContext();
                int[] wh = parsePixelSize(context, uri);
                //2.寻找Union结构的webview参数
                if (wh[0] == 0 || wh[1] == 0) {
                    wh = getWebviewSize(context, unionInfo);
                }
                Logger2.info("YSDK", "commonJump");
                //传入当前的activity
                BrowserPage browserPage = BrowserFactory.create(scene, ShellEnvironment.getInstance().getActivity(), wh[0],
                        wh[1]);
                // The dp size is applied after creation and only when both values are positive. A
                // partial dp size leaves the creation size unchanged.
                int[] wh2 = JumpHelper.parseDpSize(context, uri);
                if (wh2[0] > 0 && wh2[1] > 0) {
                    browserPage.setSize(wh2[0], wh2[1]);
                }
                browserPage.open(url, extra, unionInfo);
                // The listener is attached only after open has been called.
                if (listener != null) {
                    browserPage.setListener(listener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the "_pixel" query keys for the current orientation, treats their values as floats in
     * dp, and converts them with DisplayUtils.dpToPx. A parse failure is caught; a width already
     * converted is kept and the height stays 0.
     */
    public static int[] parseDpSize(Context context, Uri uri) {
        int width = 0;
        int height = 0;
        try {
            Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
            String w;
            String h;
            if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                w = uri.getQueryParameter("portrait_width_pixel");
                h = uri.getQueryParameter("portrait_height_pixel");
            } else {
                w = uri.getQueryParameter("landscape_width_pixel");
                h = uri.getQueryParameter("landscape_height_pixel");
            }
            if (!TextUtils.isEmpty(w)) {
                width = DisplayUtils.dpToPx(context, Float.parseFloat(w));
            }
            if (!TextUtils.isEmpty(h)) {
                height = DisplayUtils.dpToPx(context, Float.parseFloat(h));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new int[]{width, height};
    }

    /**
     * A null unionInfo gives {0, 0}. A pair is read only when both keys of the orientation are
     * present. Values must be String integers; there is no catch, so a ClassCastException or
     * NumberFormatException goes to the caller, which in jump is swallowed by its catch.
     */
    public static int[] getWebviewSize(Context context,
            HashMap unionInfo) {
        int width = 0;
        int height = 0;
        if (null != unionInfo) {
            String w = "";
            String h = "";
            // 宽高两个键都存在时才读取
            if (DeviceInfo2.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                String key = "webview_portrait_width";
                String heightKey = "webview_portrait_height";
                if (unionInfo.containsKey(key) && unionInfo.containsKey(heightKey)) {
                    w = (String) unionInfo.get(key);
                    h = (String) unionInfo.get(heightKey);
                }
            } else {
                String key = "webview_landscape_width";
                String heightKey = "webview_landscape_height";
                if (unionInfo.containsKey(key) && unionInfo.containsKey(heightKey)) {
                    w = (String) unionInfo.get(key);
                    h = (String) unionInfo.get(heightKey);
                }
            }
            if (!TextUtils.isEmpty(w)) {
                width = Integer.parseInt(w);
            }
            if (!TextUtils.isEmpty(h)) {
                height = Integer.parseInt(h);
            }
        }
        return new int[]{width, height};
    }

    /**
     * Example in landscape: "landscape_width=800&landscape_height=abc" parses 800, then fails on
     * the height, which is caught and returns {800, 0}.
     */
    public static int[] parsePixelSize(Context context, Uri uri) {
        int width = 0;
        int height = 0;
        try {
            Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
            String w;
            String h;
            if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                w = uri.getQueryParameter("portrait_width");
                h = uri.getQueryParameter("portrait_height");
            } else {
                w = uri.getQueryParameter("landscape_width");
                h = uri.getQueryParameter("landscape_height");
            }
            if (!TextUtils.isEmpty(w)) {
                width = Integer.parseInt(w);
            }
            if (!TextUtils.isEmpty(h)) {
                height = Integer.parseInt(h);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new int[]{width, height};
    }
}
