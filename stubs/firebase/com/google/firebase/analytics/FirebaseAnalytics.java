/**
 * Stand-in for the Firebase Analytics SDK (not served here): one shared instance that records each
 * logged event in memory ({@link #getLoggedEvents()}) and prints it to the log. Nothing is sent
 * anywhere. The Param and Event constants hold the string values of the real API.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";
        public static final String PRICE = "price";
        public static final String TRANSACTION_ID = "transaction_id";

        private Param() {
        }
    }

    public static class Event {
        public static final String APP_OPEN = "app_open";
        public static final String LOGIN = "login";
        public static final String PURCHASE = "purchase";

        private Event() {
        }
    }

    /** One logged event: its name and a copy of its parameters. */
    public static final class LoggedEvent {
        private final String name;
        private final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        public String getName() {
            return name;
        }

        public Bundle getParams() {
            return params;
        }

        @Override
        public String toString() {
            return name + " " + bundleToString(params);
        }
    }

    private final List<LoggedEvent> loggedEvents = new ArrayList<>();
    private boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    /**
     * The context is ignored, so even null gives the shared instance.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public synchronized void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        Log.i(TAG, "analytics collection " + (enabled ? "enabled" : "disabled"));
    }

    public void logEvent(String name, Bundle params) {
        LoggedEvent event = new LoggedEvent(name, params == null ? new Bundle() : new Bundle(params));
        synchronized (this) {
            if (!collectionEnabled) {
                Log.i(TAG, "collection disabled, dropped: " + event);
                return;
            }
            loggedEvents.add(event);
        }
        Log.i(TAG, "logEvent: " + event);
    }

    /** The events logged so far, oldest first (a copy). */
    public synchronized List<LoggedEvent> getLoggedEvents() {
        // The real SDK has no such method, since it keeps no events that an app can read.
        return Collections.unmodifiableList(new ArrayList<>(loggedEvents));
    }

    @SuppressWarnings("deprecation")
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        for (String key : bundle.keySet()) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(key).append('=').append(bundle.get(key));
        }
        return sb.append('}').toString();
    }
}
