package com.renletra;

import static org.robolectric.Shadows.shadowOf;

import android.os.*;
import android.webkit.*;

import com.sun.net.httpserver.*;

import org.json.*;

import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.*;
import java.util.regex.*;

/**
 * The tests' pages: a loopback server serving them, and the part of a web view that Robolectric
 * leaves out (fetching the page and calling the clients back; the page's script calling the
 * objects the app added).
 */
public final class WebPages {
    private WebPages() {
    }

    /** Serves html under /page.html (anything else is 404); returns the server (stop it after). */
    public static HttpServer serve(String html) throws IOException {
        return serve(java.util.Collections.singletonMap("/page.html", html.getBytes(StandardCharsets.UTF_8)));
    }

    /** Serves each file under its path (anything else is 404). */
    public static HttpServer serve(java.util.Map<String, byte[]> files) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Loads the web view's last URL as its engine would: fetches it, then calls its clients
     * (started, progress, title, finished; an error before finished when the fetch fails).
     */
    public static void load(WebView view) {
        String url = shadowOf(view).getLastLoadedUrl();
        WebViewClient client = shadowOf(view).getWebViewClient();
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        client.onPageStarted(view, url, null);
        String title = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != 200) {
                client.onReceivedError(view, WebViewClient.ERROR_FILE_NOT_FOUND, "HTTP " + conn.getResponseCode(), url);
            } else {
                Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(read(conn.getInputStream()));
                title = m.find() ? m.group(1) : url;
            }
        } catch (IOException e) {
            client.onReceivedError(view, WebViewClient.ERROR_CONNECT, e.toString(), url);
        }
        if (chrome != null) {
            if (title != null) {
                chrome.onReceivedTitle(view, title);
            }
            chrome.onProgressChanged(view, 100);
        }
        client.onPageFinished(view, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page's script calling window.name.method(arg); the main looper then runs what it posted. */
    public static void call(WebView view, String name, String method, String arg) throws Exception {
        Object target = shadowOf(view).getJavascriptInterface(name);
        if (target == null) {
            throw new AssertionError("no object " + name + " in the page");
        }
        Method m = target.getClass().getMethod(method, String.class);
        if (!m.isAnnotationPresent(JavascriptInterface.class)) {
            throw new AssertionError(method + " is not reachable from the page");
        }
        m.setAccessible(true);
        m.invoke(target, arg);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last message the app's bridge handed the page's script (null if the last script was another). */
    public static JSONObject lastBridgeMessage(WebView view) throws Exception {
        String js = shadowOf(view).getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._handleMessageFromJava(";
        if (js == null || !js.startsWith(prefix)) {
            return null;
        }
        String quoted = js.substring(prefix.length(), js.lastIndexOf(')'));
        return new JSONObject((String) new JSONTokener(quoted).nextValue());
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
