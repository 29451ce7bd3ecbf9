/*
 * Receives the stages of one rewarded video shown through BaseAd.showRewardVideoAd, from showing
 * and clicks to the reward and closing.
 */
package com.velvonex.sdk.ad;

/**
 * What happens to a rewarded video; onAdRewarded gets the reward as JSON {"name":..,"amount":..}.
 */
public interface JhRewardVideoAdListener {
    void onAdClicked();

    void onAdClosed();

    void onAdFailed(String msg);

    void onAdRewarded(String reward);

    void onAdShowed();
}
