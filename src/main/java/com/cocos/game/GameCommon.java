/*
 * Stateless helpers. They read the installed version, delete a folder tree, relaunch the app in a
 * fresh task and end the process, turn a JSON text into a map, and read the locale's country and
 * the device name. Only restartGame needs an activity; the others take at most a context or a
 * string.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.velvonex.sdk.utils.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers of the game shell: app version, hot-update folder removal, restart, script JSON, locale.
 */
public class GameCommon {
    private static final String TAG = "GameCommon";

    /**
     * The app's versionName; "" when the package can't be read.
     */
    public static String getVersion(Context context) {
        try {
            // Flag 0 asks for no extra package data, since only versionName is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getVersion", e);
            return "";
        }
    }

    /**
     * Deletes the file or folder at the path with everything in it. Returns whether nothing is
     * left there.
     */
    public static boolean DeleteFolder(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        // listFiles gives null for a plain file or an unreadable folder, so a file goes straight
        // to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Child results are ignored. A child that stays makes the parent's own delete
                // fail, so the final result still reports it. E.g. if a/b.txt can't be removed,
                // a's delete fails too and false is returned.
                DeleteFolder(child.getAbsolutePath());
            }
        }
        return file.delete();
    }

    /**
     * Starts the game again from its launcher activity in a fresh task, and ends this process, as
     * the SDK does: the SDK's classes hold the first game activity for the life of the process.
     */
    public static void restartGame(Activity activity) {
        Log.d(TAG, "restartGame");
        // The launcher intent starts from the manifest's entry activity; AppActivity is used only
        // when the package declares none.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent == null) {
            intent = new Intent(activity, AppActivity.class);
        }
        // CLEAR_TASK together with NEW_TASK drops the current task's activities, so the new start
        // is not stacked over the old screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // Ending the process right after the start means the new activity comes up in a new
        // process, with none of this process's static state.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * The keys of a JSON object with their values; an unreadable text gives an empty map.
     */
    public static Map<String, Object> jsonToMap(String json) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values keep their JSON types. E.g. {"a":1,"b":{}} gives a → 1 and b → a
                // JSONObject; a JSON null comes back as JSONObject.NULL.
                map.put(key, object.get(key));
            }
        } catch (JSONException | NullPointerException e) {
            Log.e(TAG, "jsonToMap: " + json, e);
        }
        return map;
    }

    /**
     * The upper-case ISO country of the device's locale, e.g. "VN".
     */
    public static String getCurrentCountry() {
        // Locale.ROOT makes the upper-casing independent of the device language's case rules.
        return Locale.getDefault().getCountry().toUpperCase(Locale.ROOT);
    }

    public static String getDeviceName() {
        return DeviceUtil.getDeviceName();
    }
}
