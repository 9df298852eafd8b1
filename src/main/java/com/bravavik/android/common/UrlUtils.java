/*
 * URL-encodes single values as UTF-8 and appends a ready-made query string to a URL, picking the
 * separator from what the URL already holds.
 */
package com.bravavik.android.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL 参数编码与拼接
 */
public class UrlUtils {

    /** UTF-8 URL 编码, null 得到 "" */
    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** 在 url 后追加 "k=v&k2=v2" 形式的参数 */
    public static String appendParams(String url, String params) {
        if (url == null) {
            url = "";
        }
        if (params == null || params.length() == 0) {
            return url;
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + params;
        }
        // Example: ("a", "x=1") gives "a?x=1" and ("a?b=2", "x=1") gives "a?b=2&x=1"; a URL
        // already ending in ? or & is joined as is.
        return url + (url.contains("?") ? "&" : "?") + params;
    }
}
