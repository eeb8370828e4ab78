package com.evtevel.extend;

import com.renletra.misc.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP request over HttpURLConnection: a POST of a byte body, or a GET whose body goes to a
 * file. Failures are logged and reported through the return values.
 */
public class HttpRequest {
    final String url;
    final int bufSize;
    final int timeoutMs;
    final boolean useCaches;
    HttpURLConnection connection = null;

    public HttpRequest(String url, int bufSize, int timeoutMs, boolean useCaches) {
        this.url = url;
        this.bufSize = bufSize;
        this.timeoutMs = timeoutMs;
        this.useCaches = useCaches;
    }

    private HttpURLConnection open(String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(timeoutMs);
        conn.setReadTimeout(timeoutMs);
        conn.setUseCaches(useCaches);
        return conn;
    }

    /**
     * Sends data as the request body. False when the connection or the write fails.
     */
    public boolean post(byte[] data, String contentType) {
        try {
            connection = open("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            connection.setFixedLengthStreamingMode(data.length);
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.flush();
            out.close();
            return true;
        } catch (IOException e) {
            Logger.log("HttpRequest post error: " + e.getMessage());
            close();
            return false;
        }
    }

    /**
     * The response body of a successful (2xx) request as UTF-8 text; null on any other status or
     * failure. The connection is closed afterwards.
     */
    public String readResponse() {
        if (connection == null) {
            return null;
        }
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                Logger.log("HttpRequest response code: " + code);
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[bufSize];
            int len;
            while ((len = in.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            in.close();
            return baos.toString("UTF-8");
        } catch (IOException e) {
            Logger.log("HttpRequest read error: " + e.getMessage());
            return null;
        } finally {
            close();
        }
    }

    /**
     * Starts a GET from byte offset on (a Range request when offset is above 0). True when the
     * server answers 200, or 206 for a range.
     */
    public boolean connect(int offset) {
        try {
            connection = open("GET");
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK || (offset > 0 && code == HttpURLConnection.HTTP_PARTIAL)) {
                return true;
            }
            Logger.log("HttpRequest connect code: " + code);
        } catch (IOException e) {
            Logger.log("HttpRequest connect error: " + e.getMessage());
        }
        close();
        return false;
    }

    /**
     * Writes the body of a connected GET into path from offset on (from the start when the server
     * answered 200 with the whole body), reading through buffer (null
     * uses one of bufSize). Progress counts bytes of the whole file; a false from the listener
     * cancels and returns false.
     */
    public boolean downloadToFile(String path, int offset, byte[] buffer, ProgressListener listener) {
        if (connection == null) {
            return false;
        }
        if (buffer == null) {
            buffer = new byte[bufSize];
        }
        RandomAccessFile file = null;
        InputStream in = null;
        try {
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                offset = 0;
            }
            int length = connection.getContentLength();
            int total = length < 0 ? -1 : offset + length;
            int current = offset;
            file = new RandomAccessFile(path, "rw");
            file.seek(offset);
            in = connection.getInputStream();
            int len;
            while ((len = in.read(buffer)) != -1) {
                file.write(buffer, 0, len);
                current += len;
                if (listener != null && !listener.onProgress(current, total)) {
                    return false;
                }
            }
            file.setLength(current);
            return true;
        } catch (IOException e) {
            Logger.log("HttpRequest download error: " + e.getMessage());
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (file != null) {
                    file.close();
                }
            } catch (IOException e) {
            }
        }
    }

    public void close() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
