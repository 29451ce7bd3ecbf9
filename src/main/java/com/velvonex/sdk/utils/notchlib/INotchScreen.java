/*
 * Holds the result type of a notch lookup and the callback that delivers it. An info with no
 * changes means no notch, with an empty rectangle list.
 */
package com.velvonex.sdk.utils.notchlib;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of a notch lookup and the callback that receives it. The lookup answers through a
 * callback because the cutout is only known once the window is attached.
 */
public interface INotchScreen {

    /**
     * Receives the notch of one window, on the main thread.
     */
    interface NotchScreenCallback {
        void onResult(NotchScreenInfo info);
    }

    /**
     * Whether the screen has a notch, and where (window coordinates, one rectangle per cutout).
     */
    class NotchScreenInfo {
        public boolean hasNotch;
        /**
         * Starts empty, so callers can iterate it without a null check even when no cutout was
         * found.
         */
        public List<Rect> notchRects = new ArrayList<>();
    }
}
