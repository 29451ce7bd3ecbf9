/*
 * Checks that ObserverManager delivers each event once to every registered observer, in the order
 * they were added, even when one observer removes itself during delivery, and that afTrackEvent
 * logs exactly one Firebase event per call.
 */
package com.velvonex.sdk.observer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cocos.game.GameHarness;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.iapi.common.IObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ObserverManagerTest {

    @Test
    public void eachObserverGetsAnEventOnce() {
        new GameHarness();
        AppManager.getIns().init(Robolectric.buildActivity(Activity.class).setup().get());
        List<String> got = new ArrayList<>();
        ObserverManager manager = ObserverManager.getInstance();
        IObserver quitter = new IObserver() {
            @Override
            public void update(com.velvonex.sdk.iapi.common.IObservable o, EventMessage m) {
                got.add("quitter");
                // Removing itself while the event is being delivered must neither skip stayer nor
                // throw.
                manager.deleteObserver(this);
            }
        };
        IObserver stayer = (o, m) -> got.add("stayer");
        manager.addObserver(quitter);
        // quitter is added twice but receives the event once, so a duplicate add does not register
        // it again.
        manager.addObserver(quitter);
        manager.addObserver(stayer);
        List<?> logged = FirebaseAnalytics.getInstance(AppManager.getIns().getContext()).getLoggedEvents();
        int before = logged.size();
        manager.afTrackEvent("level_up");
        assertEquals(Arrays.asList("quitter", "stayer"), got);
        // Counted from before the event, so only this call's analytics event is measured.
        assertEquals(before + 1, FirebaseAnalytics.getInstance(AppManager.getIns().getContext()).getLoggedEvents().size());
        manager.afTrackEvent("level_up");
        // The second event reaches only stayer, since quitter removed itself during the first.
        assertEquals(Arrays.asList("quitter", "stayer", "stayer"), got);
    }
}
