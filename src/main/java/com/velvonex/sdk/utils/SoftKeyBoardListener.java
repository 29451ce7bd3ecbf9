/*
 * Reports when the soft keyboard opens or closes by watching the window's visible height on every
 * global layout of the activity's decor view. The first layout only records the height. After
 * that, a drop bigger than KEYBOARD_MIN_HEIGHT is reported as a show and a rise bigger than it as
 * a hide, and each report moves the baseline to the new height. The listener can be set at any
 * time; changes that happen while it is null are still absorbed into the baseline.
 */
package com.velvonex.sdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes on an activity. There is no keyboard event on
 * Android, so the visible height of the window is watched: a drop of more than a threshold is the
 * keyboard opening, a rise of as much is it closing.
 */
public class SoftKeyBoardListener {

    /**
     * Smaller height changes (a status or navigation bar showing) are not a keyboard.
     */
    private static final int KEYBOARD_MIN_HEIGHT = 200;

    private final View rootView;
    /**
     * The visible height last seen; 0 before the first layout.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public SoftKeyBoardListener(Activity activity) {
        // The decor view spans the whole window, so its visible frame shrinks by the keyboard's
        // height when the keyboard covers the window.
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // The visible display frame is the part of the window not covered by system
                // windows such as the keyboard.
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // A zero baseline means no layout has been seen yet, so the first height becomes
                // the reference and nothing is reported.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // For example, a baseline of 1920 and a new height of 1100 gives 820, which is
                // above 200, so keyboardShow(820) is called.
                if (rootViewVisibleHeight - visibleHeight > KEYBOARD_MIN_HEIGHT) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // Changes of 200 or less in either direction leave the baseline unchanged, so the
                // next layout is still compared with the last reported height.
                if (visibleHeight - rootViewVisibleHeight > KEYBOARD_MIN_HEIGHT) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    public interface OnSoftKeyBoardChangeListener {
        /**
         * @param height the keyboard's height in pixels
         */
        void keyBoardShow(int height);

        /**
         * @param height the height the window got back, in pixels
         */
        void keyBoardHide(int height);
    }
}
