/*
 * Defines the ad service VelvoNexSDK drives: initAd starts it, showRewardVideoAd plays a video to
 * a listener, and the lifecycle hooks are optional.
 */
package com.velvonex.sdk.ad;

import android.app.Activity;

/**
 * An ad service: start it, ask whether a rewarded video is ready and show one. Pause and resume
 * follow the game's activity.
 */
public abstract class BaseAd {

    public abstract void initAd(Activity activity, JhAdInitListener listener);

    public abstract boolean isReadyAd();

    /**
     * Empty by default, so a service that needs no lifecycle calls overrides neither hook.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public abstract void showRewardVideoAd(Activity activity, String placementId, JhRewardVideoAdListener listener);
}
