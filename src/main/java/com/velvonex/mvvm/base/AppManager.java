/*
 * A process-wide singleton. init, called with the game's activity, stores the application and
 * registers a lifecycle tracker once per application. After that, every activity that is created
 * or resumed moves to the top of the stack and every destroyed one is removed. getCurrActivity
 * walks down from the top to find the first activity that is still live.
 */
package com.velvonex.mvvm.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.Stack;

/**
 * Keeps the application context, the game's own (CP) activity and the stack of started activities,
 * whose top is the current activity.
 */
public class AppManager {

    private static AppManager sInstance;

    private final Stack<Activity> activityStack = new Stack<>();
    private Context context;
    private Activity cpActivity;

    private AppManager() {
    }

    /**
     * The instance is created lazily, once; the lock only guards that first creation.
     */
    public static AppManager getIns() {
        if (sInstance == null) {
            synchronized (AppManager.class) {
                if (sInstance == null) {
                    sInstance = new AppManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Taken from the game's activity: its application becomes the context, the activity is the CP
     * activity, and every activity created from then on is tracked.
     */
    public void init(Activity activity) {
        cpActivity = activity;
        Application application = activity.getApplication();
        // Comparing with the stored application keeps a repeated init, e.g. from a recreated game
        // activity, from registering a second tracker.
        if (context != application) {
            context = application;
            application.registerActivityLifecycleCallbacks(new ActivityTracker());
        }
        // The tracker only sees activities created after it was registered, so the game activity,
        // which already exists, is added by hand.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * Removing first keeps each activity in the stack once and moves it to the top. E.g. with
     * stack [A, B], A resuming gives [B, A].
     */
    public void addActivity(Activity activity) {
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    public Context getContext() {
        return context;
    }

    public Activity getCpActivity() {
        return cpActivity;
    }

    /**
     * The last started activity that is not finished, or null.
     */
    public Activity getCurrActivity() {
        // Finished or destroyed entries can stay in the stack until onActivityDestroyed removes
        // them, so they are skipped here.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            addActivity(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            removeActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Resuming makes an activity current again, e.g. after the screen above it closes.
            addActivity(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }
    }
}
