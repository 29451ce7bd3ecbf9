/**
 * Stand-in for Unity LevelPlay's init API (shipped with the ironSource SDK, not served here). init
 * succeeds when the request carries a non-empty app key, and then makes the legacy rewarded-video
 * API load an ad when REWARDED is among the request's legacy formats. The init listener is called
 * on the main thread.
 */
package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;

public class LevelPlay {

    private static final String TAG = "LevelPlay";
    private static final int ERROR_MISSING_APP_KEY = 2001;

    public enum AdFormat {
        /**
         * This stub has only REWARDED, while LevelPlay's AdFormat also has BANNER and
         * INTERSTITIAL.
         */
        REWARDED
    }

    private LevelPlay() {
    }

    public static void init(Context context, final LevelPlayInitRequest request, final LevelPlayInitListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (request == null || TextUtils.isEmpty(request.getAppKey())) {
            final LevelPlayInitError error = new LevelPlayInitError(ERROR_MISSING_APP_KEY,
                    "init failed: the app key is empty");
            Log.i(TAG, error.toString());
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onInitFailed(error);
                    }
                }
            });
            return;
        }
        // Here any non-empty key succeeds at once with no network call, unlike LevelPlay, whose
        // init can fail when its servers reject the key.
        final LevelPlayConfiguration configuration = new LevelPlayConfiguration(request.getAppKey(), request.getUserId());
        Log.i(TAG, "init succeeded: " + configuration);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitSuccess(configuration);
                }
            }
        });
        if (request.getLegacyAdFormats().contains(AdFormat.REWARDED)) {
            IronSource.onRewardedVideoInitialized();
        }
    }
}
