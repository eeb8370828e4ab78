/*
 * Relays rewarded video ad events to the engine through ShareAdmob.miscResult, with code 0 every
 * time and a table whose "callBackType" names the event. Each reported event writes into its own
 * result table on the admob instance, reached through the owning AdmobActionTask, which clears
 * those tables when it creates a new rewarded ad. The started, left-application and completed
 * events are only logged.
 */
package com.zallarix.plugin;

import android.util.Log;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

class RewardedVideoListener implements RewardedVideoAdListener {
    
    final AdmobActionTask parent;

    RewardedVideoListener(AdmobActionTask value) {
        this.parent = value;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        ShareAdmob.LogD("onRewardedVideoAdLoaded");
        // The same table object is reused for every load event, so repeated events overwrite the
        // same keys.
        parent.admob.rewardedVideoAdLoadedResult.put("errorMsg", "success");
        parent.admob.rewardedVideoAdLoadedResult.put("callBackType", "onRewardedVideoAdLoaded");
        ShareAdmob.miscResult(0, parent.admob.rewardedVideoAdLoadedResult);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        ShareAdmob.LogD("onRewardedVideoAdOpened");
        parent.admob.rewardedVideoAdOpenedResult.put("errorMsg", "success");
        parent.admob.rewardedVideoAdOpenedResult.put("callBackType", "onRewardedVideoAdOpened");
        ShareAdmob.miscResult(0, parent.admob.rewardedVideoAdOpenedResult);
    }

    @Override
    public void onRewardedVideoStarted() {
        ShareAdmob.LogD("onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        ShareAdmob.LogD("onRewardedVideoAdClosed");
        parent.admob.rewardedVideoAdClosedResult.put("errorMsg", "success");
        parent.admob.rewardedVideoAdClosedResult.put("callBackType", "onRewardedVideoAdClosed");
        ShareAdmob.miscResult(0, parent.admob.rewardedVideoAdClosedResult);
    }

    @Override
    public void onRewarded(RewardItem reward) {
        ShareAdmob.LogD("onRewarded");
        parent.admob.rewardedResult.put("errorMsg", "success");
        parent.admob.rewardedResult.put("callBackType", "onRewarded");
        // The reward adds two entries: its type, and its amount as a decimal string, so an amount
        // of 10 becomes "10".
        parent.admob.rewardedResult.put("rewardType", reward.getType());
        parent.admob.rewardedResult.put("amount", String.valueOf(reward.getAmount()));
        ShareAdmob.miscResult(0, parent.admob.rewardedResult);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        ShareAdmob.LogD("onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // The error code appears only in this log line. The table sent below does not carry it.
        Log.d("ShareAdmob", "onRewardedVideoAdFailedToLoad code :" + errorCode);
        parent.admob.rewardedVideoAdFailedToLoadResult.put("errorMsg", "success");
        parent.admob.rewardedVideoAdFailedToLoadResult.put("callBackType", "onRewardedVideoAdFailedToLoad");
        ShareAdmob.miscResult(0, parent.admob.rewardedVideoAdFailedToLoadResult);
    }

    @Override
    public void onRewardedVideoCompleted() {
        ShareAdmob.LogD("onRewardedVideoCompleted");
    }
}
