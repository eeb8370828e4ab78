/*
 * Stand-in for AppsFlyer's conversion listener under the name that the code's (obfuscated)
 * AppsFlyer build gives it (AppsFlyerConversionListener in the 4.x API): conversion data and
 * app-open attribution as maps, and the two failures as messages.
 */
package com.appsflyer;

import java.util.Map;

public interface h {
    void a(Map<String, String> conversionData);

    void b(Map<String, String> attributionData);

    void a(String errorMessage);

    void b(String errorMessage);
}
