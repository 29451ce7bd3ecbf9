/*
 * Looks up the display cutout of an activity's window and hands the result to a callback. Below
 * API 28, or with no activity, the callback gets an empty result at once. If the decor view is
 * already attached, the insets are read right away. Otherwise a one-shot attach listener reads
 * them when the view attaches. In every case readCutout builds a fresh info, copies the cutout's
 * bounding rectangles into it, and turns any failure into a no-notch answer.
 */
package com.velvonex.sdk.utils.notchlib;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.velvonex.sdk.utils.Log;

import java.util.List;

/**
 * Reads the display cutout (notch) of an activity's window. From API 28 the cutout is part of
 * the window insets; older systems report no notch.
 */
public class NotchScreenManager {

    private static final String TAG = "NotchScreenManager";

    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance
     * to another thread.
     */
    private static volatile NotchScreenManager instance;

    private NotchScreenManager() {
    }

    public static NotchScreenManager getInstance() {
        if (instance == null) {
            synchronized (NotchScreenManager.class) {
                if (instance == null) {
                    instance = new NotchScreenManager();
                }
            }
        }
        return instance;
    }

    /**
     * Answers through the callback, once. The insets exist only while the decor view is attached,
     * so before that the lookup waits for the attach and reads them then.
     */
    public void getNotchInfo(final Activity activity, final INotchScreen.NotchScreenCallback callback) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            callback.onResult(new INotchScreen.NotchScreenInfo());
            return;
        }
        final View decorView = activity.getWindow().getDecorView();
        // getRootWindowInsets has insets only while the view is attached, so reading earlier would
        // find no cutout.
        if (decorView.isAttachedToWindow()) {
            callback.onResult(readCutout(decorView));
            return;
        }
        decorView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing the listener first makes the callback fire once, even if the view is
                // detached and attached again.
                v.removeOnAttachStateChangeListener(this);
                callback.onResult(readCutout(v));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private INotchScreen.NotchScreenInfo readCutout(View decorView) {
        INotchScreen.NotchScreenInfo info = new INotchScreen.NotchScreenInfo();
        try {
            WindowInsets insets = decorView.getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                List<Rect> rects = cutout.getBoundingRects();
                // A cutout object with no bounding rectangles counts as no notch.
                if (rects != null && !rects.isEmpty()) {
                    info.hasNotch = true;
                    info.notchRects.addAll(rects);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "readCutout", "exception", e);
        }
        return info;
    }
}
