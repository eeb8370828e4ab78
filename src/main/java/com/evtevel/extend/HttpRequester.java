package com.evtevel.extend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP request for RequestThread.
 */
public class HttpRequester {

    /**
     * GET sends params as the query ("?" or "&" is added before it), any other method sends them
     * as a form body. timeout is in seconds. Returns the body as UTF-8 text; a status outside 2xx
     * throws an IOException.
     */
    public static String request(String url, String params, String method, int timeout) throws Exception {
        boolean isGet = "GET".equalsIgnoreCase(method);
        String target = url;
        if (isGet && params != null && params.length() > 0) {
            target = url + (url.indexOf('?') < 0 ? "?" : "&") + params;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        try {
            conn.setRequestMethod(isGet ? "GET" : method.toUpperCase());
            conn.setConnectTimeout(timeout * 1000);
            conn.setReadTimeout(timeout * 1000);
            if (!isGet && params != null) {
                byte[] body = params.getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            in.close();
            return baos.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
