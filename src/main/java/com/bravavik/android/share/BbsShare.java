/*
 * Each shareImage call starts its own thread, which resolves the board address, Base64-encodes the
 * whole picture and sends it with the title and text as one URL-encoded form POST. The thread
 * turns the outcome into a code, message and ret, and answer posts that ret to the main looper,
 * where 0 picks the success callback, -2 the cancel callback and anything else the error callback.
 */
package com.bravavik.android.share;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.bravavik.android.log.Logger2;
import com.tencent.ysdk.shell.framework.g.YsdkConfIni;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Posts a picture with its title and text to the community board's edit page, off the main
 * thread, and reports the board's answer (ret 0 success, ret -2 cancelled, else an error) on the
 * main thread.
 */
public class BbsShare {
    public final ShareModule.BbsShareCallbacks callbacks;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BbsShare(ShareModule.BbsShareCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Returns at once; each call starts a new thread, so several shares can run at the same time.
     */
    public void shareImage(final File file, final String title, final String desc, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(file, title, desc, boardAddress(url));
            }
        }).start();
    }

    /** The board's address: the given one, with its scheme and host taken from the YSDK_BBS_HOST setting when set. */
    static String boardAddress(String url) {
        String host = YsdkConfIni.getString("YSDK_BBS_HOST", "");
        if (host.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return host + (path < 0 ? "" : url.substring(path));
    }

    public final void post(File file, String title, String desc, String url) {
        HttpURLConnection conn = null;
        try {
            // The picture is read fully into memory and Base64-encoded without line breaks before
            // URL-encoding; a null title or text is sent as empty.
            String form = "title=" + URLEncoder.encode(title == null ? "" : title, "UTF-8")
                    + "&desc=" + URLEncoder.encode(desc == null ? "" : desc, "UTF-8")
                    + "&image=" + URLEncoder.encode(Base64.encodeToString(readAll(file), Base64.NO_WRAP), "UTF-8");
            byte[] body = form.getBytes(StandardCharsets.UTF_8);
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each give up after five seconds, which ends in the catch
            // below as an error with ret -1.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            final int status = conn.getResponseCode();
            // Any status but 200 is an error whose code is the status as text, for example "500",
            // and the body is not read.
            if (status != 200) {
                answer(String.valueOf(status), "board answered HTTP " + status, -1);
                return;
            }
            JSONObject json = new JSONObject(new String(readAll(conn.getInputStream()), StandardCharsets.UTF_8));
            // A reply without a numeric ret counts as -1, so it reaches onBbsError with code "-1".
            answer(String.valueOf(json.optInt("ret", -1)), json.optString("msg"), json.optInt("ret", -1));
        } catch (Exception e) {
            Logger2.warn("YSDK_SHARE", "bbs share failed " + e);
            // Failures reading the file, connecting or parsing the JSON all land here, with code
            // "-1" and the exception's text.
            answer("-1", String.valueOf(e), -1);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public final void answer(final String code, final String msg, final int ret) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ret == 0) {
                    callbacks.onBbsSuccess();
                } else if (ret == -2) {
                    callbacks.onBbsCancel();
                } else {
                    callbacks.onBbsError(code, msg);
                }
            }
        });
    }

    static byte[] readAll(File file) throws java.io.IOException {
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies 8 KB at a time and stops when read returns -1 at end of stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
