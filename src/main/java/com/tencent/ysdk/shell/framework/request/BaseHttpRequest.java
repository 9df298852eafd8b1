/*
 * Runs the HTTP exchange for an ApiRequest over the connection that a subclass hands out from
 * openConnection. send applies shared settings, lets the request add its own, turns request.params
 * into a Cookie header, then reads the reply by GET, or by POST when a body is present. Each step
 * calls openConnection again, so it has to return the same connection each time for the settings
 * to reach the request that is sent. Failures come back as "" or -1 rather than as exceptions, and
 * the read timeout is a static shared by all instances.
 */
package com.tencent.ysdk.shell.framework.request;

import android.text.TextUtils;

import com.bravavik.android.common.ErrorMessages;
import com.bravavik.android.util.IoUtil;
import com.bravavik.android.log.Logger2;
import com.tencent.ysdk.libware.util.YSDKTextUtils;
import com.tencent.ysdk.shell.framework.g.YsdkConfIni;
import com.tencent.ysdk.shell.framework.tips.TipsLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLHandshakeException;

public abstract class BaseHttpRequest {

    /**
     * Read timeout in milliseconds; 0 means it has not been loaded from config yet.
     */
    public static int timeout = 0;

    public BaseHttpRequest() {

        // Only the first construction reads YSDK_TIME_OUT; a value that is not positive falls back
        // to 10000 ms.
        if (timeout == 0) {
            int webConfig = ErrorMessages.parseInt(YsdkConfIni.getString("YSDK_TIME_OUT", ""), 10000);
            if (webConfig > 0) {
                timeout = webConfig;
            } else {
                timeout = 10000;
            }
        }
    }

    public abstract HttpURLConnection openConnection();

    /**
     * Appends to any existing Cookie header with ";" between them, and ends each pair with ";".
     * For example, old "a=1" plus {b=2} gives "a=1;b=2;". Pairs with an empty key or value are
     * skipped with a warning.
     */
    private void addCookies(HashMap<String, String> cookies) {

        StringBuilder cookieBuffer;

        HttpURLConnection conn = openConnection();
        if (conn == null) {
            return;
        }

        // 获取当前cookies
        String oldCookies = conn.getRequestProperty("Cookie");
        cookieBuffer = new StringBuilder(oldCookies == null ? "" : oldCookies);

        if (!TextUtils.isEmpty(cookieBuffer.toString())) {
            cookieBuffer.append(";");
        } else {
            cookieBuffer = new StringBuilder();
        }

        // 如果带了自定义的，追加到后面
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            if (!YSDKTextUtils.ckIsEmpty(entry.getKey()) && !YSDKTextUtils.ckIsEmpty(entry.getValue())) {
                cookieBuffer.append(entry.getKey()).append("=").append(entry.getValue()).append(";");
            } else {
                Logger2.warn("cookie inf is bad");
            }
        }

        conn.setRequestProperty("Cookie", cookieBuffer.toString());
    }

    /**
     * The connect timeout is fixed at 5000 ms and the read timeout comes from the shared static.
     * send calls this before request.prepareConnection, so a subclass can override these values.
     */
    private void configureConnection() {

        HttpURLConnection conn = openConnection();
        if (conn == null) {
            return;
        }

        conn.setConnectTimeout(5000);
        conn.setReadTimeout(timeout);
        conn.setUseCaches(false);
        conn.setRequestProperty("Accept-Charset", "UTF-8");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    }

    /**
     * Returns the body with line breaks dropped, because readLine strips them. An SSL handshake
     * failure also logs a system-time tip, and any failure returns "".
     */
    public String doGet() {

        HttpURLConnection conn = openConnection();
        if (conn == null) {
            return "";
        }

        InputStream is = null;
        BufferedReader reader = null;
        StringBuffer response;

        try {

            conn.setRequestMethod("GET");
            is = conn.getInputStream();
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            response = new StringBuffer();
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            return response.toString();

        } catch (SSLHandshakeException e) {
            Logger2.warn("YSDK_REQUEST", "javax.net.ssl.SSLPeerUnverifiedException");
            TipsLogger.logSystemTimeError();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.close(reader);
            IoUtil.close(is);
        }

        return "";
    }

    /**
     * Settings and cookies have to be applied before doGet or doPost connect, because request
     * properties cannot be changed on an HttpURLConnection once it is connected.
     */
    public String send(ApiRequest request) {

        HttpURLConnection conn = openConnection();
        if (conn == null) {
            Logger2.warn("YSDK_REQUEST", "URLConnection is null");
            return "";
        }

        configureConnection();
        request.prepareConnection(conn);

        if (request.params != null && request.params.size() > 0) {
            addCookies(request.params);
        }
        if (request.body == null) {
            return doGet();
        }

        return doPost(request.body);
    }

    /**
     * Writes the body before asking for the status; only a 200 reply is read, and any other status
     * or exception returns "". A gzip Content-Encoding is unwrapped before decoding as UTF-8.
     */
    public String doPost(byte[] data) {

        HttpURLConnection conn = openConnection();
        if (conn == null) {
            return "";
        }

        OutputStream os = null;
        InputStream is = null;
        BufferedReader reader = null;
        StringBuffer response;

        try {

            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.setRequestProperty("Content-Length", String.valueOf(data.length));

            os = conn.getOutputStream();
            os.write(data);

            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                is = conn.getInputStream();
                if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                    is = new GZIPInputStream(is);
                }
                reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                String line;
                response = new StringBuffer();
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                return response.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.close(os);
            IoUtil.close(reader);
            IoUtil.close(is);
        }

        return "";
    }

    /**
     * Returns -1 when there is no connection or on IOException; getResponseCode connects first if
     * that has not happened yet.
     */
    public int getResponseCode2 (){
        HttpURLConnection conn = openConnection();
        if (conn == null) {
            return -1;
        }

        int code = -1;
        try {
            code = openConnection().getResponseCode();
        }  catch (IOException e){
            e.printStackTrace();
        }

        return code;
    }


    /**
     * Returns "" when there is no connection or on IOException.
     */
    public String getResponseMessage2() {

        HttpURLConnection conn = openConnection();
        if (conn == null) {
            return "";
        }

        String msg = "";
        try {
           msg = openConnection().getResponseMessage();
        }  catch (IOException e){
            e.printStackTrace();
        }
        return msg;
    }



}
