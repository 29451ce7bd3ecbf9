/*
 * Drives the game for tests. On construction it clears the device statics, starts and resets the
 * SDK server, and records every event sent to the script. start() launches AppActivity on the
 * simulated device, and each send or tap is followed by a settle so its effects are visible at
 * once. waitFor covers work done on other threads. The login helpers chain script events and taps
 * the way a player would.
 */
package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.widget.Toast;

import com.cocos.console.ConsoleApp;
import com.cocos.console.Device;
import com.cocos.lib.JsbBridgeWrapper;
import com.velvonex.sdkserver.Account;
import com.velvonex.sdkserver.SdkServer;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Runs the game as the console does, for tests: a fresh SDK server state and fresh SDK singletons
 * (Robolectric gives each test a new application but keeps static fields), the game's activity
 * started through the engine stand-in, and the script side recorded.
 */
public final class GameHarness {

    /** Every event the game sent to its scripts, as "NAME VALUE". */
    public final List<String> script = new CopyOnWriteArrayList<>();
    /** What the device reported (e.g. "process restarted"). */
    public final List<String> deviceLog = new CopyOnWriteArrayList<>();
    /**
     * Device reports go into deviceLog, which is how assertRestarted sees "process restarted".
     */
    public final Device device = new Device(deviceLog::add, 150);
    public final SdkServer server;
    public AppActivity game;

    public GameHarness() {
        // Statics are cleared before the server and the script receiver are set up, so nothing
        // from an earlier test can reach this one.
        Device.resetStatics();
        server = SdkServer.start();
        server.reset();
        // The receiver adds entries in the order the game sends them, which is the order last()
        // searches backwards through.
        JsbBridgeWrapper.getInstance().setScriptReceiver((name, arg) -> script.add(name + " " + arg));
    }

    public AppActivity start() {
        game = device.launch(AppActivity.class);
        return game;
    }

    /** The script sends an event; the app then settles. */
    public boolean send(String event, String value) {
        // The returned flag is whether the bridge had a handler for the event. GameLifecycleTest
        // uses it to check that a restarted game listens again.
        boolean heard = JsbBridgeWrapper.getInstance().triggerEvent(event, value);
        device.settle();
        return heard;
    }

    /** The value of the last event of that name sent to the script, or null. */
    public String last(String event) {
        for (int i = script.size() - 1; i >= 0; i--) {
            // Matching on the name plus a space keeps "onLoad" from matching "onLoadFinish". For
            // "onLoadFinish {…}" the value is whatever follows that space.
            if (script.get(i).startsWith(event + " ")) {
                return script.get(i).substring(event.length() + 1);
            }
        }
        return null;
    }

    public boolean tap(String key) {
        boolean tapped = device.tap(key);
        device.settle();
        return tapped;
    }

    public void type(String id, String text) {
        device.type(id, text);
    }

    /** Pumps the app until the condition holds or 10 s passed; returns the condition. */
    public boolean waitFor(BooleanSupplier condition) {
        // This is a wall-clock deadline, because the awaited work runs on real threads outside the
        // device's simulated time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round advances the device by 50 ms and then sleeps 20 ms of real time, so both
            // main-looper tasks and background threads move forward.
            device.pump(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see it.
                Thread.currentThread().interrupt();
            }
        }
        // The condition is checked once more so the result matches its state at the deadline;
        // callers assert it.
        return condition.getAsBoolean();
    }

    public List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            texts.add(Device.toastText(toast));
        }
        return texts;
    }

    /**
     * Logs in as a new guest the way a player does (policy, picker, guest, screenshot and enter);
     * returns the server's account.
     */
    public Account loginAsGuest() throws Exception {
        send("dologin", "");
        // The policy screen appears only when it has not yet been agreed to, so the tap is skipped
        // if the view is missing.
        if (device.find("jh_policy_agree") != null) {
            tap("jh_policy_agree");
        }
        tap("Guest login");
        tap("jh_shot_and_enter");
        // the screenshot is saved off the main thread before the login starts
        waitFor(() -> last("onLoginResp") != null);
        return accountOfLastLogin();
    }

    /** The account whose temp token the game got in its last onLoginResp. */
    public Account accountOfLastLogin() throws Exception {
        return ConsoleApp.accountOfLogin(last("onLoginResp"));
    }

    /** The script confirms the login with the account its game server found (dologinSuccess). */
    public void confirmLogin(Account account) throws Exception {
        send("dologinSuccess", ConsoleApp.loginConfirmation(account));
    }
}
