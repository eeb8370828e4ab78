package com.zallarix.speech;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The voice file server on loopback. POST /upload?...&range=a-b&total=n takes one multipart chunk
 * (the file part's bytes go to offset a of the file named in its filename) and answers
 * "0,<download url>"; GET /voice/<name> gives a stored file back, 404 when there is none. Every
 * upload is answered with the text set in failWith when that is set (HTTP 200), or HTTP 500 when
 * it is "500".
 */
final class VoiceFileServer {
    final HttpServer server;
    final Map<String, byte[]> files = new HashMap<>();
    volatile String failWith = null;
    /** Downloads are sent chunked, with no Content-Length. */
    volatile boolean chunked = false;

    VoiceFileServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/upload", this::upload);
        server.createContext("/voice/", this::download);
        server.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    void stop() {
        server.stop(0);
    }

    private void upload(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        if ("500".equals(failWith)) {
            answer(ex, 500, new byte[0]);
            return;
        }
        if (failWith != null) {
            answer(ex, 200, failWith.getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> query = new HashMap<>();
        for (String pair : ex.getRequestURI().getQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        String[] range = query.get("range").split("-");
        int from = Integer.parseInt(range[0]);
        int total = Integer.parseInt(query.get("total"));
        String boundary = ex.getRequestHeaders().getFirst("Content-Type").split("boundary=")[1];
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int nameAt = text.indexOf("filename=\"") + 10;
        String name = text.substring(nameAt, text.indexOf('"', nameAt));
        int start = text.indexOf("\r\n\r\n", nameAt) + 4;
        int end = text.indexOf("\r\n--" + boundary, start);
        synchronized (files) {
            byte[] file = files.containsKey(name) ? files.get(name) : new byte[total];
            System.arraycopy(body, start, file, from, end - start);
            files.put(name, file);
        }
        answer(ex, 200, ("0," + url("/voice/" + name)).getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange ex) throws IOException {
        byte[] file;
        synchronized (files) {
            file = files.get(ex.getRequestURI().getPath().substring("/voice/".length()));
        }
        if (file == null) {
            answer(ex, 404, new byte[0]);
        } else if (chunked) {
            ex.sendResponseHeaders(200, 0);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(file);
            }
        } else {
            answer(ex, 200, file);
        }
    }

    private static void answer(HttpExchange ex, int code, byte[] data) throws IOException {
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    byte[] file(String name) {
        synchronized (files) {
            return files.get(name);
        }
    }
}
