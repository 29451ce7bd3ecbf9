/**
 * Stand-in for the Firebase Crashlytics SDK (not served here): one shared instance that keeps each
 * logged message in memory ({@link #getLoggedMessages()}) and prints it to the log. Nothing is sent
 * anywhere.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final List<String> loggedMessages = new ArrayList<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        synchronized (this) {
            loggedMessages.add(message);
        }
        Log.i(TAG, "log: " + message);
    }

    /** The messages logged so far, oldest first (a copy). */
    public synchronized List<String> getLoggedMessages() {
        return Collections.unmodifiableList(new ArrayList<>(loggedMessages));
    }
}
