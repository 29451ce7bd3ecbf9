/**
 * Stand-in for the Firebase Crashlytics SDK (not served here): one shared instance that prints
 * each logged message to the log. Nothing is sent anywhere.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        // Only printed, whereas the real SDK keeps logs for crash reports.
        Log.i(TAG, "log: " + message);
    }
}
