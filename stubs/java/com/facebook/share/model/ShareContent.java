/*
 * Stand-in for the Facebook SDK's ShareContent (facebook-android-sdk 4.x): what a share dialog
 * shows.
 */
package com.facebook.share.model;

public abstract class ShareContent {
}
