/*
 * Singleton around a daemon Timer that, once started, sends a heartbeat event from AfActionUtils
 * to the observers right away and then every two minutes; stopping cancels the timer for good.
 */
package com.velvonex.sdk.base;

import com.velvonex.sdk.afevent.AfActionUtils;
import com.velvonex.sdk.observer.ObserverManager;
import com.velvonex.sdk.utils.Log;

import java.util.Timer;
import java.util.TimerTask;

public class HeartBeatTask {

    private static HeartBeatTask instance;

    /**
     * 2 * 60 * 1000 ms = 120000 ms, the period between beats.
     */
    private static final long intervalTime = 2 * 60 * 1000;

    private Timer timer;

    private HeartBeatTask() {
        timer = new Timer(true);
    }

    public static HeartBeatTask getInstance() {
        if (instance == null) {
            instance = new HeartBeatTask();
        }
        return instance;
    }

    /**
     * Does nothing after stopHeartbeat, since the timer is then null.
     */
    public void start() {
        if (timer != null) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.d("HeartBeatTask doJob");
                    ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onHeartSend());
                }
            }, 0, intervalTime);
        }
    }

    public void stopHeartbeat() {
        if (timer != null) {
            Log.d("stopHeartbeat");
            timer.cancel();
            timer = null;
        }
    }
}
