/*
 * Stand-in for the Facebook SDK's FacebookException (facebook-android-sdk 4.x).
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
