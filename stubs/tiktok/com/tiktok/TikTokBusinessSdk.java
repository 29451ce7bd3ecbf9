/**
 * Stand-in for the TikTok Business SDK (not served here). Like the real SDK it tracks events only
 * once initializeSdk and startTrack have been called; events before that are dropped with a log
 * line. Tracked events are kept in memory ({@link #getTrackedEvents()}) and printed to the log.
 * Nothing is sent anywhere.
 */
package com.tiktok;

import android.content.Context;
import android.util.Log;

import com.tiktok.appevents.base.TTBaseEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TikTokBusinessSdk {

    private static final String TAG = "TikTokBusinessSdk";

    /**
     * Static and never cleared, so events from every earlier call in the same process stay in this
     * list; the real SDK instead queues events and flushes them to TikTok's servers.
     */
    private static final List<TTBaseEvent> trackedEvents = new ArrayList<>();
    private static TTConfig config;
    private static boolean tracking;

    public static class TTConfig {
        private final Context context;
        private String appId;
        private String ttAppId;
        private boolean autoIapTrack;

        public TTConfig(Context context) {
            this.context = context;
        }

        public TTConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TTConfig setTTAppId(String ttAppId) {
            this.ttAppId = ttAppId;
            return this;
        }

        public TTConfig enableAutoIapTrack() {
            this.autoIapTrack = true;
            return this;
        }

        @Override
        public String toString() {
            return "TTConfig{appId=" + appId + ", ttAppId=" + ttAppId + ", autoIapTrack=" + autoIapTrack + "}";
        }
    }

    private TikTokBusinessSdk() {
    }

    public static synchronized void initializeSdk(TTConfig ttConfig) {
        config = ttConfig;
        Log.i(TAG, "initializeSdk: " + ttConfig);
    }

    public static synchronized void startTrack() {
        if (config == null) {
            Log.i(TAG, "startTrack ignored: SDK not initialized");
            return;
        }
        tracking = true;
        Log.i(TAG, "startTrack");
    }

    public static void trackTTEvent(TTBaseEvent event) {
        synchronized (TikTokBusinessSdk.class) {
            if (config == null || !tracking) {
                Log.i(TAG, "dropped (tracking not started): " + event);
                return;
            }
            trackedEvents.add(event);
        }
        Log.i(TAG, "trackTTEvent: " + event);
    }

    /** The events tracked so far, oldest first (a copy). */
    public static synchronized List<TTBaseEvent> getTrackedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(trackedEvents));
    }
}
