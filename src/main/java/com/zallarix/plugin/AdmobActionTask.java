/*
 * Carries out one AdMob command chosen by the "type" entry of the params table: it opens or closes
 * a smart banner at the bottom centre, creates or reloads the shared rewarded video ad, shows that
 * ad once it has loaded, or destroys it. The banner view is held on the ShareAdmob instance. The
 * rewarded ad is the static ShareAdmob.sRewardedVideoAd, shared by every task. The listeners built
 * here receive this task, so ad events reach the admob instance's result tables through it. A
 * RewardedVideoAd request has to come before showVideo, because showVideo does nothing until an ad
 * has loaded.
 */
package com.zallarix.plugin;

import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Hashtable;

import org.evtevel.lib.Cocos2dxActivity;

class AdmobActionTask implements Runnable {

    final ShareAdmob admob;
    final Hashtable params;

    AdmobActionTask(ShareAdmob value, Hashtable param) {
        admob = value;
        params = param;
    }

    @Override
    public void run() {
        // "type" must be present, since equals is called on it. A type that matches no branch does
        // nothing.
        String type = (String) params.get("type");
        if (type.equals("BannerAd")) {
            String action = (String) params.get("action");
            // The banner is created only once; "open" while a view exists does nothing, "close"
            // takes it off the screen.
            if (action.equals("open") && admob.adView == null) {
                // ShareAdmob.context must be a Cocos2dxActivity. The view is built from it and
                // later added to its root frame through a cast.
                admob.adView = new AdView(ShareAdmob.context);
                admob.adView.setAdSize(AdSize.SMART_BANNER);
                String adUnitId = (String) params.get("adUnitId");
                admob.adView.setAdUnitId(adUnitId);
                ((Cocos2dxActivity) ShareAdmob.context).getRootFrame().addView(admob.adView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

                // build ad request
                AdRequest adRequest = new AdRequest.Builder().build();
                admob.adView.loadAd(adRequest);
                // BannerAdListener reports each banner event to the engine through
                // ShareAdmob.shareResult with code 0.
                admob.adView.setAdListener(new BannerAdListener(this));
            } else if (action.equals("close") && admob.adView != null) {
                ((ViewGroup) admob.adView.getParent()).removeView(admob.adView);
                // The view is detached from its parent before it is destroyed. The field is then
                // set to null, so a later "open" builds a fresh banner.
                admob.adView.destroy();
                admob.adView = null;
            }
        } else if (type.equals("RewardedVideoAd")) {
            Log.d("ShareAdmob", "RewardedVideoAd");
            if (ShareAdmob.sRewardedVideoAd == null) {
                Log.d("ShareAdmob", "sRewardedVideoAd");
                ShareAdmob.sRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(ShareAdmob.context);
                Log.d("ShareAdmob", "MobileAds.getRewardedVideoAdInstance");
                // The result tables are cleared only when a new instance is created, so entries
                // written by an earlier instance's callbacks do not show up in the new instance's
                // reports.
                admob.rewardedVideoAdLoadedResult.clear();
                admob.rewardedVideoAdOpenedResult.clear();
                admob.rewardedVideoStartedResult.clear();
                admob.rewardedVideoAdClosedResult.clear();
                admob.rewardedResult.clear();
                admob.rewardedVideoAdLeftApplicationResult.clear();
                admob.rewardedVideoAdFailedToLoadResult.clear();
                admob.rewardedVideoCompletedResult.clear();

                // set rewarded listener
                ShareAdmob.sRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoListener(this));

                String adUnitId = (String) params.get("adUnitId");
                ShareAdmob.sRewardedVideoAd.loadAd(adUnitId, new AdRequest.Builder().build());
                Log.d("ShareAdmob", "sRewardedVideoAd loadAd 318");
            } else {
                Log.d("ShareAdmob", "sRewardedVideoAd isn't null ");
                // On later requests the existing instance and its listener are kept. The instance
                // reloads only when no ad is ready, so a loaded ad that has not been shown is not
                // replaced.
                if (!ShareAdmob.sRewardedVideoAd.isLoaded()) {
                    String adUnitId = (String) params.get("adUnitId");
                    ShareAdmob.sRewardedVideoAd.loadAd(adUnitId, new AdRequest.Builder().build());
                    Log.d("ShareAdmob", "RewardedVideoAd Request ");
                }

            }
        } else if (type.equals("showVideo")) {
            Log.d("ShareAdmob", "showWideo");

            // If no instance exists or no ad has loaded yet, showVideo returns without showing
            // anything and without reporting.
            if (ShareAdmob.sRewardedVideoAd != null && ShareAdmob.sRewardedVideoAd.isLoaded()) {
                Log.d("ShareAdmob", "sRewardedVideoAd.isLoaded()");
                ShareAdmob.sRewardedVideoAd.show();
                Log.d("ShareAdmob", "sRewardedVideoAd.show()");
            }

        } else if (type.equals("destroyAdmob")) {
            // The static reference is cleared after destroy, so the next RewardedVideoAd request
            // creates a new instance.
            if (ShareAdmob.sRewardedVideoAd != null) {
                ShareAdmob.sRewardedVideoAd.destroy(ShareAdmob.context);
                ShareAdmob.sRewardedVideoAd = null;
            }
        }
    }


}
