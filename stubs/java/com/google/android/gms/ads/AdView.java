/*
 * Stand-in for Google Mobile Ads' banner AdView (play-services-ads before 20.0). There is no ad
 * server here: a load ends in onAdFailedToLoad(ERROR_CODE_NO_FILL), unless a test made banners
 * available with MobileAds.setBannerAvailable(true), when it ends in onAdLoaded. As with the real
 * view, the answer comes later on the main thread, to the listener set by then; a filled banner
 * shows as a plain blue 320x50 dp block. Each load is recorded in MobileAds.requests.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /** After destroy the view reports no more loads. */
    public void destroy() {
        adListener = null;
    }

    public void loadAd(AdRequest request) {
        MobileAds.requests.add("banner " + adSize + " " + adUnitId);
        final boolean fill = MobileAds.bannerAvailable;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (fill) {
                    // The banner shows as a plain 320x50 dp block.
                    float density = getResources().getDisplayMetrics().density;
                    setMinimumWidth((int) (320 * density));
                    setMinimumHeight((int) (50 * density));
                    setBackgroundColor(0xFF3366CC);
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
