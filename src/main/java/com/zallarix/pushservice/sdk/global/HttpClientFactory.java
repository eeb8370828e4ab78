/*
 * Lazily builds one shared OkHttp client, with connect and read timeouts taken in seconds from
 * Config. Later changes to Config do not affect a client that is already built.
 */
package com.zallarix.pushservice.sdk.global;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientFactory {

    private static OkHttpClient client;

    public static OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.connectTimeout(Config.socketTimeout, TimeUnit.SECONDS);
            builder.readTimeout(Config.requestTimeout, TimeUnit.SECONDS);
            client = builder.build();
        }
        return client;
    }

}
