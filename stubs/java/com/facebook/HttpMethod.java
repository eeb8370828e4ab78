/*
 * Stand-in for the Facebook SDK's HttpMethod (facebook-android-sdk 4.x).
 */
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
