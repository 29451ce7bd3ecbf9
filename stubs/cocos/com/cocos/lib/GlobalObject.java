/**
 * Stand-in for the Cocos engine's GlobalObject (com.cocos.lib, not served here): only
 * runOnUiThread, which posts the runnable to the main looper.
 */
package com.cocos.lib;

import android.os.Handler;
import android.os.Looper;

public class GlobalObject {

    private GlobalObject() {
    }

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
