package com.zallarix.androiddns;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * Resolves the host of a URL once and hands back the URL with the host's address in place of
 * its name, so later connections skip the lookup. An unknown host throws UnknownHostException.
 */
public class ZallarixDNSClient {
    private final ZallarixDNSOptions options;
    private final Map<String, String> addresses = new HashMap<>();
    private final Map<String, Long> resolvedAt = new HashMap<>();

    public ZallarixDNSClient(ZallarixDNSOptions options, Context context) {
        this.options = options == null ? new ZallarixDNSOptions() : options;
    }

    public String resolveURLString(String url) throws IOException {
        URI uri;
        try {
            uri = URI.create(url);
        } catch (IllegalArgumentException e) {
            throw new IOException("bad url: " + url, e);
        }
        String host = uri.getHost();
        // a relative URL or a literal address has nothing to resolve
        if (host == null || host.startsWith("[") || host.matches("[0-9.]+")) {
            return url;
        }
        String address = lookup(host);
        String scheme = uri.getScheme();
        for (String keep : options.keepHostSchemes) {
            if (keep.equalsIgnoreCase(scheme)) {
                return url;
            }
        }
        if (address.indexOf(':') >= 0) {
            address = "[" + address + "]";
        }
        int at = url.indexOf(host, url.indexOf("//") + 2);
        return url.substring(0, at) + address + url.substring(at + host.length());
    }

    private synchronized String lookup(String host) throws IOException {
        Long time = resolvedAt.get(host);
        if (time != null && System.currentTimeMillis() - time < options.cacheMillis) {
            return addresses.get(host);
        }
        String address = InetAddress.getByName(host).getHostAddress();
        addresses.put(host, address);
        resolvedAt.put(host, System.currentTimeMillis());
        return address;
    }
}
