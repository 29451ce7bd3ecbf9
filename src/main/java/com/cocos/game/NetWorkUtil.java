/*
 * Checks connectivity by opening an HTTP connection to the given URL on a new background thread,
 * instrumented by Firebase Performance. Any exception, such as the 2-second connect timeout
 * running out, shows a dialog on the UI thread. The dialog offers network settings, which also
 * closes the activity, or a game restart. Any HTTP status, even an error code, counts as online
 * and is only logged.
 */
package com.cocos.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.miaoqu.dld.R;

import java.net.HttpURLConnection;
import java.net.URL;

//网络检测
public class NetWorkUtil {

    /**
     * Returns at once; the only visible result is the dialog shown on failure.
     */
    public static  void isNetWork (AppActivity  activity, String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL mURL = new URL(url);
                    connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(mURL.openConnection());
                    connection.setConnectTimeout(2000);
                    // getResponseCode opens the connection and sends the request, so this is the
                    // line that throws when the network is down.
                    int state = connection.getResponseCode();
                    Log.e("FragmentNet", "isNetOnline state: " + state);
                } catch (Exception e) {
                    Log.e("FragmentNet", e.toString());
                    // Dialogs must be built on the UI thread, so the failure path hops from the
                    // worker thread back to the activity.
                    activity.runOnUiThread(() -> {
                        new AlertDialog.Builder(activity)
                                .setTitle(R.string.yo_net_title)
                                .setMessage(R.string.yo_net_content)
                                .setPositiveButton(R.string.yo_net_set, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                        activity.startActivity(intent);
                                        // The activity is closed after settings open, so the user
                                        // has to launch the game again.
                                        activity.finish();
                                    }
                                }).setNegativeButton(R.string.yo_net_restart, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                GameCommon.restartGame(activity);
                            }
                        }).show();
                    });
                } finally {
                    // connection is still null if the URL was invalid or openConnection threw, so
                    // it is only closed when it was created.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

            }
        }).start();
    }
}
