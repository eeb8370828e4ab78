/*
 * Stand-in for AppsFlyer's tracking-request listener under the code's (obfuscated) name
 * (AppsFlyerTrackingRequestListener in the 4.x API): a() on success, a(String) on failure.
 */
package com.appsflyer;

public interface p {
    void a();

    void a(String error);
}
