/**
 * Stand-in for the ironSource mediation SDK's legacy rewarded-video API (not served here). An ad
 * service is not rebuilt: after a successful LevelPlay init a rewarded video is "loaded" at once;
 * showing it opens, rewards and closes it, then the next one loads. Listener callbacks are
 * delivered on the main thread.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

public class IronSource {

    private static final String TAG = "IronSource";
    private static final int ERROR_NOT_INITIALIZED = 508;
    private static final int ERROR_NO_ADS_TO_SHOW = 509;

    private static LevelPlayRewardedVideoListener listener;
    private static boolean initialized;
    private static boolean available;
    private static boolean loading;
    private static boolean paused;
    private static int loadCount;
    private static AdInfo loadedAd;

    private IronSource() {
    }

    public static synchronized void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener l) {
        listener = l;
    }

    public static synchronized boolean isRewardedVideoAvailable() {
        return available;
    }

    public static void showRewardedVideo() {
        final AdInfo adInfo;
        synchronized (IronSource.class) {
            if (!available) {
                final IronSourceError error = initialized
                        ? new IronSourceError(ERROR_NO_ADS_TO_SHOW, "No ads to show")
                        : new IronSourceError(ERROR_NOT_INITIALIZED, "Rewarded video is not initialized");
                Log.i(TAG, "showRewardedVideo failed: " + error);
                post(new Runnable() {
                    @Override
                    public void run() {
                        LevelPlayRewardedVideoListener l = currentListener();
                        if (l != null) {
                            l.onAdShowFailed(error, null);
                        }
                    }
                });
                return;
            }
            available = false;
            adInfo = loadedAd;
            loadedAd = null;
        }
        Log.i(TAG, "showRewardedVideo: " + adInfo);
        // The placement is fixed, whereas the real SDK passes the reward name and amount set for
        // the placement.
        final Placement placement = new Placement("Virtual Item", 1);
        post(new Runnable() {
            @Override
            public void run() {
                LevelPlayRewardedVideoListener l = currentListener();
                if (l != null) {
                    l.onAdOpened(adInfo);
                }
            }
        });
        // This stub always posts rewarded before closed, while the real SDK gives no fixed order
        // between the two callbacks.
        post(new Runnable() {
            @Override
            public void run() {
                LevelPlayRewardedVideoListener l = currentListener();
                if (l != null) {
                    l.onAdRewarded(placement, adInfo);
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                LevelPlayRewardedVideoListener l = currentListener();
                if (l != null) {
                    l.onAdClosed(adInfo);
                }
            }
        });
        loadNext();
    }

    public static synchronized void onPause(Activity activity) {
        paused = true;
        Log.i(TAG, "onPause " + activity);
    }

    public static synchronized void onResume(Activity activity) {
        paused = false;
        Log.i(TAG, "onResume " + activity);
    }

    /**
     * Not part of the app's API: called by the LevelPlay stand-in once init succeeded with the
     * rewarded format in its legacy formats. It loads the first rewarded video.
     */
    public static void onRewardedVideoInitialized() {
        synchronized (IronSource.class) {
            initialized = true;
            if (available || loading) {
                return;
            }
        }
        loadNext();
    }

    /** Loads the next ad: it becomes available, and the listener hears so, on the main thread. */
    private static void loadNext() {
        synchronized (IronSource.class) {
            loading = true;
        }
        post(new Runnable() {
            @Override
            public void run() {
                AdInfo adInfo;
                LevelPlayRewardedVideoListener l;
                synchronized (IronSource.class) {
                    loadCount++;
                    // Revenue is always 0.0 and the instance name counts up per load, with no real
                    // network behind it.
                    adInfo = new AdInfo("rewarded_video", "ironSource stand-in", "instance-" + loadCount, 0.0);
                    loadedAd = adInfo;
                    loading = false;
                    available = true;
                    l = listener;
                }
                Log.i(TAG, "rewarded video available: " + adInfo);
                if (l != null) {
                    l.onAdAvailable(adInfo);
                }
            }
        });
    }

    private static synchronized LevelPlayRewardedVideoListener currentListener() {
        return listener;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
