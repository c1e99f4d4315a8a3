/*
 * Makes blocking calls with HttpURLConnection and returns reply bodies as UTF-8 text. GETs and
 * form POSTs both go through request, which sets the timeouts, writes any form, turns a non-2xx
 * code or any other failure into HttpException, and disconnects whatever connection it opened. One
 * encoder builds both query strings and form bodies, and getHost derives a slash-terminated base
 * from the SettingManager's server host.
 */
package com.tools;

import android.content.Context;

import cn.com.belterix.clover.common.SettingManager;
import cn.com.belterix.exception.HttpException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP calls to the server whose address the settings hold.
 */
public class HttpUtils {

    private SettingManager settingManager;

    public HttpUtils(SettingManager settingManager) {
        this.settingManager = settingManager;
    }

    /**
     * The server's base URL, ending in "/".
     */
    public String getHost() {
        String host = settingManager.getServerHost();
        // Example: "host" becomes "host/" while "host/" is kept, so callers can append paths
        // directly.
        return host.endsWith("/") ? host : host + "/";
    }

    /**
     * Appends the map to the URL as an encoded query.
     */
    public static String formatUrl(String url, Map<String, Object> params) {
        String query = encode(params);
        if (query.length() == 0) {
            return url;
        }
        // Example: "list?page=2" with size=10 gives "list?page=2&size=10", and "list" gives
        // "list?size=10"; an empty map returns the URL unchanged.
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    public String httpGetForString(Context context, String url) throws HttpException {
        return request(url, null);
    }

    /**
     * Posts the map as a form and returns the reply's body.
     */
    public String httpPostForString(Context context, String url, Map<String, Object> params) throws HttpException {
        // The form is never null here, even for an empty map, so this always sends a POST.
        return request(url, encode(params));
    }

    private static String encode(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Keys and values are percent-encoded, with spaces as "+"; a null value goes out
                // as the text "null", and pairs follow the map's iteration order.
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * A GET without a form, else a POST; a reply other than 2xx is an HttpException.
     */
    private String request(String url, String form) throws HttpException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            if (form != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                // The body must be fully written before getResponseCode reads the reply.
                out.close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new HttpException("HTTP " + code + " for " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Bytes are collected first and decoded once, so a multibyte character split across
            // two reads stays whole.
            for (int n; (n = in.read(buf)) != -1; ) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (HttpException e) {
            // Rethrown as is, so the status message is not wrapped again by the catch below.
            throw e;
        } catch (Exception e) {
            throw new HttpException(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
