/*
 * Stand-in for Google Mobile Ads' RewardItem (legacy rewarded video API, before 20.0).
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
