/*
 * Stand-in for Google Mobile Ads' MobileAds (play-services-ads before 20.0, with the legacy
 * RewardedVideoAd API). There is no ad server: no banner fills and no rewarded video loads,
 * unless a test gave one (setBannerAvailable, setRewardedVideo). initialize records the app id;
 * every ad request is recorded in requests, the rewarded video's lifecycle calls in
 * rewardedVideoLifecycle.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.List;

public class MobileAds {
    /** The app id given to initialize; null before. */
    public static String applicationId = null;
    /** One line per ad request: "banner <size> <unit>" or "rewarded <unit>". */
    public static final List<String> requests = new ArrayList<String>();
    /** The rewarded video's lifecycle calls, in order: "resume", "pause", "destroy". */
    public static final List<String> rewardedVideoLifecycle = new ArrayList<String>();

    static boolean bannerAvailable = false;
    static RewardItem rewardedVideoReward = null;
    private static RewardedVideoAd rewardedVideoAd = null;

    /** For tests: whether the ad server has a banner to show. */
    public static void setBannerAvailable(boolean available) {
        bannerAvailable = available;
    }

    /** For tests: a rewarded video is available and pays this reward; null means none. */
    public static void setRewardedVideo(RewardItem reward) {
        rewardedVideoReward = reward;
    }

    public static void initialize(Context context, String applicationCode) {
        applicationId = applicationCode;
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new StandInRewardedVideoAd();
        }
        return rewardedVideoAd;
    }

    /**
     * Loads end in onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL) unless a test gave a video;
     * showing a loaded video plays it to the end and pays its reward.
     */
    private static final class StandInRewardedVideoAd implements RewardedVideoAd {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener listener;
        private RewardItem loadedReward;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            requests.add("rewarded " + adUnitId);
            final RewardItem reward = rewardedVideoReward;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (reward != null) {
                        loadedReward = reward;
                        if (listener != null) {
                            listener.onRewardedVideoAdLoaded();
                        }
                    } else if (listener != null) {
                        listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    }
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loadedReward != null;
        }

        @Override
        public void show() {
            RewardItem reward = loadedReward;
            if (reward == null || listener == null) {
                return;
            }
            loadedReward = null;
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewardedVideoCompleted();
            listener.onRewarded(reward);
            listener.onRewardedVideoAdClosed();
        }

        @Override
        public void resume(Context context) {
            rewardedVideoLifecycle.add("resume");
        }

        @Override
        public void pause(Context context) {
            rewardedVideoLifecycle.add("pause");
        }

        @Override
        public void destroy(Context context) {
            rewardedVideoLifecycle.add("destroy");
            listener = null;
            loadedReward = null;
        }
    }
}
