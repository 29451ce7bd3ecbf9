/**
 * Stand-in for the Cocos engine's JsbBridgeWrapper (com.cocos.lib, not served here), the Java end of
 * the script bridge. Java registers listeners per event name and dispatches events to the script
 * side. The game's scripts are played by a console or a test, which uses the script-side members:
 * {@link #triggerEvent} (script -> Java), {@link #setScriptReceiver} (Java -> script) and
 * {@link #removeAllListeners} (a fresh bridge for the next run).
 */
package com.cocos.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsbBridgeWrapper {

    private static final String TAG = "JsbBridgeWrapper";
    private static final JsbBridgeWrapper INSTANCE = new JsbBridgeWrapper();

    /** A Java listener of one script event. */
    public interface OnScriptEventListener {
        void onScriptEvent(String arg);
    }

    /** The script side's receiver of the events Java dispatches. */
    public interface ScriptReceiver {
        void onEvent(String eventName, String arg);
    }

    private final Map<String, List<OnScriptEventListener>> listeners = new HashMap<>();
    private ScriptReceiver scriptReceiver;

    private JsbBridgeWrapper() {
    }

    public static JsbBridgeWrapper getInstance() {
        return INSTANCE;
    }

    public synchronized void addScriptEventListener(String eventName, OnScriptEventListener listener) {
        List<OnScriptEventListener> list = listeners.get(eventName);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventName, list);
        }
        list.add(listener);
    }

    /** Java -> script: hands the event to the script receiver, or logs it when there is none. */
    public void dispatchEventToScript(String eventName, String arg) {
        ScriptReceiver receiver;
        synchronized (this) {
            receiver = scriptReceiver;
        }
        if (receiver != null) {
            receiver.onEvent(eventName, arg);
        } else {
            // With no receiver, this stub only logs the event; the engine's own class hands it to
            // the script engine through its native bridge.
            Log.i(TAG, "script <- " + eventName + " " + arg + " (no script receiver)");
        }
    }

    /**
     * Script -> Java: calls every listener registered for the event, in the order they were added,
     * on the caller's thread. Returns false when no listener exists for that name.
     */
    public boolean triggerEvent(String eventName, String arg) {
        List<OnScriptEventListener> copy;
        synchronized (this) {
            List<OnScriptEventListener> list = listeners.get(eventName);
            if (list == null || list.isEmpty()) {
                Log.i(TAG, "script -> " + eventName + ": no listener");
                return false;
            }
            copy = new ArrayList<>(list);
        }
        for (OnScriptEventListener listener : copy) {
            listener.onScriptEvent(arg);
        }
        return true;
    }

    /** Sets (or, with null, clears) the script side's receiver. */
    public synchronized void setScriptReceiver(ScriptReceiver receiver) {
        scriptReceiver = receiver;
    }

    /** Drops every listener, so that a new run does not see those of an earlier activity. */
    public synchronized void removeAllListeners() {
        listeners.clear();
    }
}
