/*
 * Robolectric tests that start the game through GameHarness, send it script events and check the
 * effects. These include the answers sent back to the script, the visible views, the activities
 * started, and the events seen by the Firebase and TikTok observers and by the SDK server's
 * statistics. Observer event lists live in static state that survives across tests, so tests take
 * their size before starting and compare only what was added later.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cocos.console.Device;
import com.cocos.lib.JsbBridgeWrapper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tiktok.TikTokBusinessSdk;
import com.velvonex.sdk.entity.PayEntity;
import com.velvonex.sdk.pay.PayManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GameEventsTest {

    private final GameHarness h = new GameHarness();

    /**
     * Tests whether any log line under the tag contains the text, looking at every line
     * Robolectric has captured so far.
     */
    public static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    /**
     * Names of every event logged to Firebase Analytics so far, oldest first.
     */
    private static List<String> firebase() {
        List<String> names = new ArrayList<>();
        FirebaseAnalytics.getInstance(null).getLoggedEvents().forEach(e -> names.add(e.getName()));
        return names;
    }

    private static List<String> tiktok() {
        List<String> names = new ArrayList<>();
        TikTokBusinessSdk.getTrackedEvents().forEach(e -> names.add(e.getEventName()));
        return names;
    }

    /**
     * Copies the tail from index from onward. With a list of size 5 and from 3, it returns
     * elements 3 and 4.
     */
    private static <T> List<T> after(List<T> list, int from) {
        return new ArrayList<>(list.subList(from, list.size()));
    }

    private static String role(String type) {
        return "{\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":\"3\","
                + "\"sdkUid\":\"u1\",\"type\":\"" + type + "\"}";
    }

    private static String track(String name) {
        // The json field is itself a string holding an empty JSON object, not a nested object.
        return "{\"type\":\"" + name + "\",\"json\":\"{}\"}";
    }

    @Test
    public void loadFinishAnswersLanguageCurrencyAndChannelByCountry() throws Exception {
        h.start();
        Locale saved = Locale.getDefault();
        try {
            // Each case is "COUNTRY language currency". With "VN vn vnd", the default locale
            // becomes en_VN and the answer must carry language vn and currency vnd. The other
            // three countries expect usd.
            for (String c : new String[]{"VN vn vnd", "HK tw usd", "SG zh usd", "FR en usd"}) {
                String[] w = c.split(" ");
                Locale.setDefault(new Locale("en", w[0]));
                h.send("loadFinish", "");
                JSONObject answer = new JSONObject(h.last("onLoadFinish"));
                assertEquals(c, w[0] + " " + answer.getString("language") + " " + answer.getString("currency"));
                assertEquals("0", answer.getString("channel_id"));
            }
        } finally {
            // Restoring the default locale keeps the changed country from leaking into later tests
            // in the same JVM.
            Locale.setDefault(saved);
        }
    }

    @Test
    public void enterGameHidesTheSplash() {
        h.start();
        assertEquals(View.VISIBLE, h.game.imageView.getVisibility());
        h.send("onEnterGame", "");
        assertEquals(View.GONE, h.game.imageView.getVisibility());
    }

    @Test
    public void openUrlStartsAViewIntent() {
        h.start();
        JsbBridgeWrapper.getInstance().triggerEvent("openUrl", "https://example.com/news");
        Intent started = shadowOf(h.game).peekNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/news", started.getDataString());
        // a link no installed app opens leaves the game running
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        h.send("openUrl", "nothing-opens://this");
        // The game must still be on top and not finishing, so the failed start is caught rather
        // than ending the activity.
        assertTrue(h.device.top() == h.game && !h.game.isFinishing());
    }

    @Test
    public void openWebviewShowsTheTitleAndLoadsTheUrl() {
        h.start();
        h.send("openWebview", "{\"title\":\"News\",\"url\":\"https://example.com/n\"}");
        assertTrue(h.device.top() instanceof GamewebviewActivity);
        assertEquals("News", ((TextView) h.device.find("game_web_title")).getText().toString());
        // The loaded URL is read from the WebView found in the new top activity's window.
        WebView page = Device.findWebView(h.device.top().getWindow().getDecorView());
        assertEquals("https://example.com/n", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void sdkEventReachesTheObserversAndOnlyCommentsReachTheStatistics() {
        // Taken before start, because start itself logs events that would otherwise look like ones
        // from the sdkEvent calls.
        int fb = firebase().size();
        int tt = tiktok().size();
        h.start();
        int stats = h.server.statisticsEvents().size();
        h.send("sdkEvent", track("active_comment"));
        h.send("sdkEvent", track("level_up_5"));
        assertTrue(after(firebase(), fb).containsAll(Arrays.asList("active_comment", "level_up_5")));
        // TikTok gets "Rate" for active_comment but level_up_5 under its own name, and nothing
        // else in between.
        assertEquals(Arrays.asList("Rate", "level_up_5"), after(tiktok(), tt));
        // Statistics reach the server from another thread, so the test waits for the count to grow
        // before comparing.
        h.waitFor(() -> h.server.statisticsEvents().size() > stats);
        assertEquals(Arrays.asList("active_comment"), after(h.server.statisticsEvents(), stats));
    }

    @Test
    public void uploadRoleReachesTheObserversByType() {
        int tt = tiktok().size();
        h.start();
        int stats = h.server.statisticsEvents().size();
        for (String type : new String[]{"enter", "create", "lvup", "logout"}) {
            h.send("uploadRole", role(type));
        }
        // Logout sends no statistics event, so four role uploads give only three names, in the
        // order sent.
        List<String> sent = Arrays.asList("enter_game", "create_role", "role_update");
        // It waits for all three because the uploads arrive asynchronously.
        h.waitFor(() -> h.server.statisticsEvents().size() >= stats + 3);
        assertEquals(sent, after(h.server.statisticsEvents(), stats));
        // The TikTok names differ from the statistics names for create and lvup.
        assertEquals(Arrays.asList("enter_game", "CreateRole", "AchieveLevel"), after(tiktok(), tt));
        assertTrue(firebase().containsAll(sent));
    }

    @Test
    public void showVideoRewardsTheScript() {
        h.start();
        h.send("showVideo", "");
        assertEquals("reward", h.last("onVideoBack"));
    }

    @Test
    public void scoreForAppLogsTheReviewResult() {
        h.start();
        h.send("scoreForApp", "");
        // The review result arrives asynchronously, so the log line is waited for instead of read
        // at once.
        assertTrue(h.waitFor(() -> logged("VELVONEX_OVERSEA", "[VelvoNexSDK#showGoogleComment] callback => statusCode=1")));
    }

    @Test
    public void backGoesToTheScript() {
        h.start();
        h.device.back();
        // The back key is not handled by the activity; it is forwarded to the script with an empty
        // value.
        assertEquals("", h.last("onBackKey"));
    }

    @Test
    public void analyticsObserversReceiveEveryEventKind() throws Exception {
        int fb = firebase().size();
        int tt = tiktok().size();
        h.start();
        // A confirmed login is needed for the login events to be sent.
        h.confirmLogin(h.loginAsGuest());
        PayEntity pay = new PayEntity();
        pay.setProductId("gem_1");
        pay.setProductName("Gems");
        pay.setCurrencyAmount("499");
        pay.setProductCount("1");
        pay.setCurrencyCode("USD");
        pay.setRealCurrencyCode("USD");
        pay.setJhOrderId("o1");
        // The second argument is passed to the observers with the entity; the test expects a
        // purchase event in Firebase and Checkout in TikTok.
        PayManager.getInstance().notifyObserverPayStart(pay, "4990000");
        PayManager.getInstance().notifyObserverPaySuccess(pay);
        h.send("uploadRole", role("create"));
        h.send("sdkEvent", track("active_comment"));
        // Every kind here, from app start through payment to the custom event, must reach Firebase
        // after the starting count.
        assertTrue(h.waitFor(() -> after(firebase(), fb).containsAll(Arrays.asList("app_open", "sdk_init_success",
                "sdk_heartbeat", "login", "purchase", "create_role", "active_comment"))));
        assertTrue(after(tiktok(), tt).containsAll(Arrays.asList("Login", "Checkout", "CreateRole", "Rate")));
        assertTrue(h.waitFor(() -> h.server.statisticsEvents().containsAll(
                Arrays.asList("active", "login", "create_role", "active_comment"))));
    }
}
