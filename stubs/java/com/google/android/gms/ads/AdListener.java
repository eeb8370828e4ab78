/*
 * Stand-in for Google Mobile Ads' AdListener (play-services-ads before 20.0, with the int error
 * code). Every event does nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
