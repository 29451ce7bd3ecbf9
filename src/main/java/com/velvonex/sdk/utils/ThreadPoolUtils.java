/*
 * Holds one cached thread pool for background work and one handler on the main looper. The handler
 * is static and made when the class loads. The pool belongs to the lazily created singleton.
 */
package com.velvonex.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A background pool for blocking work and the main-thread handler.
 */
public class ThreadPoolUtils {

    private static ThreadPoolUtils instance;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * A cached pool starts new threads when all existing ones are busy and reuses idle ones, so
     * blocking tasks never wait in a queue.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadPoolUtils() {
    }

    /**
     * Synchronized so that two threads calling first at the same time cannot each build their own
     * pool.
     */
    public static synchronized ThreadPoolUtils getInstance() {
        if (instance == null) {
            instance = new ThreadPoolUtils();
        }
        return instance;
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void runOnMainThread(Runnable runnable) {
        // Running inline on the main thread keeps the call synchronous there; from any other
        // thread it runs later, after the main looper reaches the post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
