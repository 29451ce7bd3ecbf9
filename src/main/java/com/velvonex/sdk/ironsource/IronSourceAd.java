/*
 * Adapts ironSource LevelPlay rewarded video to the SDK's BaseAd contract. initAd registers one
 * listener with IronSource and starts LevelPlay, using the device UUID as user id, and
 * showRewardVideoAd stores the game's listener and shows an ad if one is available. For each ad
 * event the listener records a named event through ObserverManager on the callback thread, then
 * posts the matching call to the stored game listener on the main thread. A reward also goes
 * through reportData, which logs Firebase and AppsFlyer revenue events and carries small revenue
 * amounts across rewards in SPUtil. onPause and onResume forward the lifecycle to IronSource for
 * the current Activity.
 */
package com.velvonex.sdk.ironsource;

import android.app.Activity;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.velvonex.mvvm.base.AppManager;
import com.velvonex.mvvm.utils.ToastUtils;
import com.velvonex.sdk.ad.BaseAd;
import com.velvonex.sdk.ad.JhAdInitListener;
import com.velvonex.sdk.ad.JhRewardVideoAdListener;
import com.velvonex.sdk.common.DeviceInfo;
import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.observer.ObserverManager;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.SPUtil;
import com.velvonex.sdk.utils.ThreadPoolUtils;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows ironSource LevelPlay rewarded videos through one listener field. Each show replaces that
 * listener, so callbacks from any ad go to whichever game listener was passed last.
 */
public class IronSourceAd extends BaseAd {
    /**
     * ironSource 视频广告回调
     */
    private final LevelPlayRewardedVideoListener mLevelPlayRewardedVideoListener = new LevelPlayRewardedVideoListener() {
        @Override
        public void onAdAvailable(AdInfo adInfo) {
            // Availability only logs; the game learns readiness by polling isReadyAd, not from
            // this event.
            Log.d("IronSourceAd onAdAvailable:" + adInfo.toString());
        }

        @Override
        public void onAdUnavailable() {
            Log.d("IronSourceAd onAdUnavailable");
        }

        @Override
        public void onAdOpened(AdInfo adInfo) {
            Log.d("IronSourceAd onAdOpened");
            // The tracking call runs before the main-thread post, so the event is recorded even
            // when no game listener is set.
            ObserverManager.getInstance().afTrackEvent("ads_show_success");
            // The game listener is always invoked on the main thread. It may still be null here if
            // no show has been requested yet, hence the check.
            ThreadPoolUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mJhRewardVideoAdListener != null) {
                        mJhRewardVideoAdListener.onAdShowed();
                    }
                }
            });

        }

        @Override
        public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
            Log.d("IronSourceAd onAdShowFailed");
            // Recorded under the same name as the not-ready path in showRewardVideoAd, so both
            // kinds of failure count together.
            ObserverManager.getInstance().afTrackEvent("ads_show_fail");
            ThreadPoolUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mJhRewardVideoAdListener != null) {
                        // The ironSource error message is passed through as the failure reason.
                        mJhRewardVideoAdListener.onAdFailed(ironSourceError.getErrorMessage());
                    }
                }
            });

        }

        @Override
        public void onAdClicked(Placement placement, AdInfo adInfo) {
            Log.d("IronSourceAd onAdClicked");
            // Tracked on the callback thread before the game hears about the click.
            ObserverManager.getInstance().afTrackEvent("ads_click");
            ThreadPoolUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mJhRewardVideoAdListener != null) {
                        mJhRewardVideoAdListener.onAdClicked();
                    }
                }
            });

        }

        @Override
        public void onAdRewarded(Placement placement, AdInfo adInfo) {
            Log.d("IronSourceAd onAdRewarded:" + adInfo.toString());
            // Reporting runs synchronously on the callback thread before the post. It catches its
            // own exceptions, so a reporting failure never stops the reward from reaching the
            // game.
            ObserverManager.getInstance().afTrackEvent("ads_reward_claim");
            //上报数据
            reportData(adInfo);
            ThreadPoolUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Builds a JSON string with the keys name and amount; a placement with reward
                    // name coins and amount 5 gives name coins and amount 5.
                    JSONObject rewardObj = new JSONObject();
                    try {
                        rewardObj.put("name", placement.getRewardName());
                        rewardObj.put("amount", placement.getRewardAmount());
                    } catch (JSONException e) {
                        // A failure here is rethrown on the main thread, and the game then
                        // receives no onAdRewarded.
                        throw new RuntimeException(e);
                    }

                    if (mJhRewardVideoAdListener != null) {
                        mJhRewardVideoAdListener.onAdRewarded(rewardObj.toString());
                    }
                }
            });

        }

        @Override
        public void onAdClosed(AdInfo adInfo) {
            Log.d("IronSourceAd onAdClosed");
            // Close is tracked and forwarded like the other events; the stored game listener is
            // kept for later ads.
            ObserverManager.getInstance().afTrackEvent("ads_close");
            ThreadPoolUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mJhRewardVideoAdListener != null) {
                        mJhRewardVideoAdListener.onAdClosed();
                    }
                }
            });

        }

    };
    /**
     * Null until the first showRewardVideoAd. Each later call replaces it, and nothing in this
     * class clears it.
     */
    private JhRewardVideoAdListener mJhRewardVideoAdListener;

    /**
     * 广告上报
     */
    private void reportData(AdInfo adInfo) {
        // Any exception in the steps below is caught and logged, so the caller always goes on to
        // deliver the reward.
        try {
            //GA事件上报
            Bundle bundle = new Bundle();
            bundle.putString("ad_platform", "ironSource");
            bundle.putString("ad_source", adInfo.getAdNetwork());
            bundle.putString("ad_format", adInfo.getAdUnit());
            bundle.putString("ad_unit_name", adInfo.getInstanceName());
            bundle.putString("currency", "USD");
            // Revenue is sent as a double in USD in the impression bundle.
            bundle.putDouble("value", adInfo.getRevenue());
            // Both Firebase events are sent with the same bundle.
            FirebaseAnalytics.getInstance(AppManager.getIns().getContext()).logEvent("ad_impression", bundle);
            FirebaseAnalytics.getInstance(AppManager.getIns().getContext()).logEvent("Ad_Impression_Revenue", bundle);

            // Revenue below 0.01 USD is carried over in SPUtil until the running total reaches
            // 0.01. For example, a cache of 0.004 plus revenue of 0.007 gives 0.011, which is
            // reported and the cache reset to 0. A cache of 0.003 plus 0.004 gives 0.007, which is
            // only stored. A negative stored value counts as 0.
            float taichiTroasCache = SPUtil.getFloat("TaichiTroasCache");
            if (taichiTroasCache < 0) {
                taichiTroasCache = 0;
            }
            // The double revenue is narrowed to float, so the carried total keeps float precision
            // only.
            float totalAmount = (float) (taichiTroasCache + adInfo.getRevenue());
            // Only totals at or above the threshold are reported; smaller ones fall to the else
            // branch and are stored.
            if (totalAmount >= 0.01) {
                //GA事件上报
                Bundle totalRevenueBundle = new Bundle();
                totalRevenueBundle.putDouble("value", totalAmount);
                totalRevenueBundle.putString("currency", "USD");
                FirebaseAnalytics.getInstance(AppManager.getIns().getContext()).logEvent("Total_Ads_Revenue_001", totalRevenueBundle);
                // The AppsFlyer event repeats the Firebase total event and uses the same float
                // total as af_revenue.
                Map<String, Object> total = new HashMap<>();
                total.put("af_currency", "USD");
                total.put("af_revenue", totalAmount);
                total.put("country", "US");
                total.put("ad_unit", adInfo.getAdUnit());
                total.put("ad_type", "Rewarded");
                total.put("af_content_type", "Rewarded");
                total.put("placement", "place");
                //af
                AppsFlyerLib.getInstance().logEvent(AppManager.getIns().getContext(), "Total_Ads_Revenue_001", total);
                // Reached only when both total events were logged without throwing. Otherwise the
                // catch below leaves the stored cache as it was before this reward.
                SPUtil.putFloat("TaichiTroasCache", 0);
            } else {
                SPUtil.putFloat("TaichiTroasCache", totalAmount);
            }

            // This per-impression event is sent for every reward, whether or not the 0.01
            // threshold was reached.
            Map<String, Object> revenueParams = new HashMap<>();
            // Unlike the total event, this one carries this reward's own revenue as the unnarrowed
            // double.
            revenueParams.put("af_currency", "USD");
            revenueParams.put("af_revenue", adInfo.getRevenue());
            revenueParams.put("country", "US");
            revenueParams.put("af_content_id", adInfo.getAdUnit());
            revenueParams.put("af_content_type", "Rewarded");
            revenueParams.put("ad_unit", adInfo.getAdUnit());
            revenueParams.put("ad_type", "Rewarded");
            revenueParams.put("placement", "place");
            AppsFlyerLib.getInstance().logEvent(AppManager.getIns().getContext(), "Ad_Impression_Revenue", revenueParams);
        } catch (Exception e) {
            // Logged to both the stack trace and the SDK log.
            e.printStackTrace();
            Log.e("IronSourceAd onAdRewarded:" + e.toString());
        }

    }

    @Override
    public void initAd(Activity activity, JhAdInitListener adInitListener) {
        try {
            // The app key comes from SdkInfo and is logged before use.
            String appKey = SdkInfo.get().getIronSourceAppKey();
            Log.d("IronSourceAd init appKey:" + appKey);
            // The listener is set before LevelPlay.init so that callbacks raised once loading
            // starts already have a receiver.
            IronSource.setLevelPlayRewardedVideoListener(mLevelPlayRewardedVideoListener);
            // Rewarded is initialised as a legacy format so the IronSource rewarded video calls
            // used in isReadyAd and showRewardVideoAd apply.
            List<LevelPlay.AdFormat> legacyAdFormats = Arrays.asList(LevelPlay.AdFormat.REWARDED);
            // Builds the LevelPlay init request from the app key, the legacy rewarded format and
            // the user id.
            LevelPlayInitRequest initRequest = new LevelPlayInitRequest.Builder(appKey)
                    .withLegacyAdFormats(legacyAdFormats)
                    .withUserId(DeviceInfo.getInstance().getDeviceUUID())
                    .build();
            // The result arrives asynchronously through this listener, after initAd has returned.
            LevelPlay.init(activity, initRequest, new LevelPlayInitListener() {
                @Override
                public void onInitFailed(LevelPlayInitError e) {
                    Log.e("IronSourceAd onInitFailed:" + e);
                    // The init error's string form is passed on as the failure message.
                    adInitListener.onAdInitFail(e.toString());
                }

                @Override
                public void onInitSuccess(LevelPlayConfiguration configuration) {
                    Log.d("IronSourceAd onAdInitSuccess");
                    // Success carries no configuration details to the game.
                    adInitListener.onAdInitSuccess();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // If an exception is thrown before init returns, it is only logged. adInitListener
            // gets neither success nor failure in that case.
            Log.e("IronSourceAd initAd:" + e);
        }
    }

    @Override
    public boolean isReadyAd() {
        // Readiness is queried from IronSource each time and is not cached.
        try {
            // Any SDK exception is reported as "not ready".
            return IronSource.isRewardedVideoAvailable();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("IronSourceAd isReadyAd:" + e);
            return false;
        }
    }


    @Override
    public void onPause() {
        try {
            // Pause and resume use AppManager's current Activity rather than the one passed to
            // initAd. Both are skipped when there is none.
            if (AppManager.getIns().getCurrActivity() != null) {
                // The current Activity is looked up twice, once for the check and once for the
                // call.
                IronSource.onPause(AppManager.getIns().getCurrActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("IronSourceAd onPause:" + e);
        }
    }

    @Override
    public void onResume() {
        try {
            if (AppManager.getIns().getCurrActivity() != null) {
                // Mirrors onPause, with the same current-Activity lookup.
                IronSource.onResume(AppManager.getIns().getCurrActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("IronSourceAd onResume:" + e);
        }
    }


    @Override
    public void showRewardVideoAd(Activity activity, String placementId, JhRewardVideoAdListener mJhRewardVideoAdListener) {
        // Any exception in the show path is caught and logged, so this method never throws to the
        // game.
        try {
            // The listener is stored before the readiness check, so it also receives callbacks
            // from the ad this call shows.
            this.mJhRewardVideoAdListener = mJhRewardVideoAdListener;
            // placementId is only logged. showRewardedVideo is called without it.
            Log.d("IronSourceAd showRewardedVideo:" + placementId);
            // Because isReadyAd swallows SDK exceptions, an SDK error here takes the not-ready
            // branch.
            if (isReadyAd()) {
                Log.d("IronSourceAd showRewardedVideo ad ready");
                IronSource.showRewardedVideo();
            } else {
                // On this branch the user sees the load-failed toast, the failure is recorded, and
                // the game is told, in that order.
                ToastUtils.showLong(R.string.jh_by_footer_load_failed);
                Log.d("IronSourceAd showRewardedVideo ad no ready");
                ObserverManager.getInstance().afTrackEvent("ads_show_fail");
                // On the not-ready path, onAdFailed runs synchronously on the caller's thread, not
                // posted to the main thread. A null listener throws here, and that is caught and
                // logged.
                this.mJhRewardVideoAdListener.onAdFailed("ad no ready");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("IronSourceAd showRewardVideoAd:" + e);
        }
    }
}
