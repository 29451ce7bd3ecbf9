/*
 * Robolectric tests of the game's lifecycle through GameHarness. They cover SDK and ad start-up,
 * removal of the hot-update directory, restarting and quitting, start-up with the SDK server down,
 * and forwarding of activity callbacks to the SDK. Hot-update state is a game-remote-asset
 * directory with a main folder in the app's files directory. A restart is recognised by a device
 * log entry plus a new AppActivity on top.
 */
package com.cocos.game;

import static com.cocos.game.GameEventsTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cocos.console.Device;
import com.velvonex.sdkserver.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class GameLifecycleTest {

    private final GameHarness h = new GameHarness();

    private static File hotUpdate() {
        // mkdirs must return true, so the directory must not exist already. A second call
        // therefore succeeds only after the first one's directory has been removed.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "game-remote-asset");
        assertTrue(new File(dir, "main").mkdirs());
        return dir;
    }

    private static boolean sdkLogged(String text) {
        return logged("VELVONEX_OVERSEA", text);
    }

    /** The game that restartGame started: a new process with a new AppActivity on top. */
    private void assertRestarted() {
        assertTrue(h.deviceLog.contains("process restarted"));
        assertTrue(h.device.top() instanceof AppActivity);
        // A different instance on top shows a new activity was made rather than the old one
        // resumed.
        assertNotSame(h.game, h.device.top());
    }

    @Test
    public void startInitsTheSdkAndAdsAndClearsHotUpdatesOfAnotherVersion() {
        // A stored lastVersion of 0.9, which differs from the running version, makes the
        // hot-update directory stale for the first start.
        RuntimeEnvironment.getApplication().getSharedPreferences("gameStatus", Context.MODE_PRIVATE)
                .edit().putString("lastVersion", "0.9").commit();
        File dir = hotUpdate();
        h.start();
        assertTrue(h.server.requests().contains("init/package/setting -> 0"));
        assertTrue(logged("GameSdk", "initSdk retCode = 100"));
        assertTrue(sdkLogged("IronSourceAd onAdInitSuccess"));
        assertTrue(h.waitFor(() -> h.server.statisticsEvents().contains("active")));
        // The first start is expected to have removed the stale directory.
        assertFalse(dir.exists());
        hotUpdate();
        h.start();
        // The second start must keep a fresh directory, so removal depends on the stored version
        // differing and does not happen on every start.
        assertTrue(dir.exists());
    }

    @Test
    public void clearCacheDeletesHotUpdatesAndRestarts() {
        h.start();
        File dir = hotUpdate();
        h.send("clearCache", "");
        assertFalse(dir.exists());
        assertRestarted();
    }

    @Test
    public void restartGameStartsTheGameAgain() {
        h.start();
        h.send("restartGame", "");
        assertRestarted();
        assertTrue(h.send("loadFinish", ""));
    }

    @Test
    public void closeGameAsksCancelContinuesConfirmQuits() {
        h.start();
        h.send("closeGame", "");
        assertTrue(h.tap("Cancel"));
        assertTrue(logged("GameSdk", "continue game"));
        assertFalse(h.game.isFinishing());
        h.send("closeGame", "");
        // A one-element array so the anonymous class can write the exit status it sees.
        int[] exit = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                // Throwing stops System.exit so the test JVM keeps running, and the status has
                // already been recorded.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            h.tap("OK");
        } catch (SecurityException expected) {
            // System.exit stopped here
        } finally {
            // Removed in finally so no later test runs under this manager.
            System.setSecurityManager(null);
        }
        assertEquals(0, exit[0]);
        assertTrue(logged("GameSdk", "exit game"));
        assertTrue(h.game.isFinishing());
    }

    @Test
    public void startWithoutServerShowsTheNetworkDialogWhoseRestartRestarts() {
        // With the server stopped, the SDK's init request cannot succeed, so initialisation fails.
        h.server.stop();
        try {
            h.start();
            assertTrue(h.waitFor(() -> Device.topDialog() instanceof AlertDialog));
            Context c = h.game;
            assertTrue(h.device.find(c.getString(com.miaoqu.dld.R.string.yo_net_title)) != null);
            assertTrue(h.device.find(c.getString(com.miaoqu.dld.R.string.yo_net_content)) != null);
            assertTrue(h.device.find(c.getString(com.miaoqu.dld.R.string.yo_net_set)) != null);
            assertFalse(logged("GameSdk", "initSdk retCode = 100"));
            // the SDK is not initialised: the script's login is not started
            h.send("dologin", "");
            assertFalse(logged("GameSdk", "sdk: start login"));
            assertTrue(h.device.top() instanceof AppActivity);
        } finally {
            // The server is started again even if an assertion failed, so later tests and the
            // restart below can reach it.
            SdkServer.start();
        }
        h.tap(h.game.getString(com.miaoqu.dld.R.string.yo_net_restart));
        assertRestarted();
        // After the restart the server is up again, so init now succeeds, possibly after a delay.
        assertTrue(h.waitFor(() -> logged("GameSdk", "initSdk retCode = 100")));
    }

    @Test
    public void lifecycleCallsReachTheSdk() {
        h.start();
        // Clearing the log means the assertions below see only the callbacks caused from here on.
        ShadowLog.clear();
        // Opening the web page covers the game, which should pause and stop it.
        h.send("openWebview", "{\"title\":\"T\",\"url\":\"about:blank\"}");
        assertTrue(sdkLogged("[VelvoNexSDK#lifecycle] onPause") && sdkLogged("[VelvoNexSDK#lifecycle] onStop"));
        assertTrue(logged("IronSource", "onPause"));
        assertFalse(logged("IronSource", "onResume"));
        // Going back reveals the game again, which should resume it and reach IronSource.
        h.device.back();
        h.device.settle();
        assertTrue(logged("IronSource", "onResume"));
        // Request code 7 is an arbitrary value; the log line must show the same number to prove it
        // was passed through.
        shadowOf(h.game).callOnActivityResult(7, Activity.RESULT_OK, new Intent());
        assertTrue(sdkLogged("[PayManager#onActivityResult] received | requestCode=7"));
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(h.game, new Intent("push"));
        assertTrue(sdkLogged("[PayManager#lifecycle] onNewIntent"));
        Configuration land = new Configuration(h.game.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        h.game.onConfigurationChanged(land);
        assertTrue(sdkLogged("[UserCenterManager#onConfigurationChanged] received"));
        // Finishing and settling runs onDestroy, which should reach PayManager.
        h.game.finish();
        h.device.settle();
        assertTrue(sdkLogged("[PayManager#lifecycle] onDestroy"));
    }
}
