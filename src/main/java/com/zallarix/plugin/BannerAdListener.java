package com.zallarix.plugin;

import com.google.android.gms.ads.AdListener;

/**
 * Reports banner ad events through ShareAdmob.shareResult. Every event is sent with code 0, and
 * the event name is the message.
 */
class BannerAdListener extends AdListener {

    final AdmobActionTask parent;

    BannerAdListener(AdmobActionTask value) {
        parent = value;
    }

    /**
     * Called when an ad is loaded into the ad view.
     */
    @Override
    public void onAdLoaded() {
        ShareAdmob.shareResult(0, "onAdLoaded");
    }

    /**
     * Called when an ad could not be loaded into the ad view because of an error.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
        ShareAdmob.shareResult(0, "onAdFailedToLoad");
    }

    /**
     * Called when an ad opens an overlay that covers the screen.
     */
    @Override
    public void onAdOpened() {
        ShareAdmob.shareResult(0, "onAdOpened");
    }

    /**
     * Called when the user is about to return to the application after clicking on the ad.
     */
    @Override
    public void onAdClosed() {
        ShareAdmob.shareResult(0, "onAdClosed");
    }
}
