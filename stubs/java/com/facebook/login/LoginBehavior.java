/*
 * Stand-in for the Facebook SDK's LoginBehavior (facebook-android-sdk 4.x).
 */
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK, WEB_ONLY
}
