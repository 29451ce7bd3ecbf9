/*
 * Follows what the SDK does once a guest login has been confirmed by the game script: tip dialogs
 * and login reporting, the identity page, logout and switching account. Every test starts through
 * loggedIn, which changes one server setting before the harness starts, so the setting is already
 * in place when the SDK first asks the server. restarted() treats a restart as having happened
 * only when the device log says so and a new AppActivity, not the harness's original game
 * activity, is on top.
 */
package com.velvonex.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.cocos.console.Device;
import com.cocos.game.AppActivity;
import com.cocos.game.GameHarness;
import com.cocos.lib.JsbBridgeWrapper;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.common.DeviceInfo;
import com.velvonex.sdk.ui.activity.LoginActivity;
import com.velvonex.sdk.ui.dialog.LoginSuccessTipsDialog;
import com.velvonex.sdk.ui.dialog.msgTip.ImageMsgTipsDialog;
import com.velvonex.sdk.ui.dialog.msgTip.RealNameAuthDialog;
import com.velvonex.sdk.ui.dialog.msgTip.TextMsgTipsDialog;
import com.velvonex.sdk.ui.webview.WebViewBase;
import com.velvonex.sdkserver.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AfterLoginTest {

    private GameHarness h;
    private Account account;

    /** A new guest logged in and confirmed by the script, with one server setting changed first. */
    private void loggedIn(String setting, String value) throws Exception {
        // The setting is applied before h.start(), and the logged-in account is kept for the
        // test's assertions.
        h = new GameHarness();
        h.server.set(setting, value);
        h.start();
        account = h.loginAsGuest();
        assertNotNull(account);
        h.confirmLogin(account);
    }

    private boolean restarted() {
        Activity top = h.device.top();
        // Comparing with h.game rules out the original game activity, so only a game activity
        // created after a restart counts.
        return h.deviceLog.contains("process restarted") && top instanceof AppActivity && top != h.game;
    }

    @Test
    public void confirmedLoginShowsTipsAndReportsTheLogin() throws Exception {
        // With tips set to 1,2 the test expects a text tip first and, once it is dismissed, an
        // image tip.
        loggedIn("tips", "1,2");
        // The server log must show the vip info request answered with 0.
        assertTrue(h.server.requests().contains("user/game/sdk/vip/info -> 0"));
        Dialog welcome = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof LoginSuccessTipsDialog).findFirst().get();
        assertEquals("Welcome, " + account.getUserName(),
                ((TextView) welcome.findViewById(R.id.jh_login_success_text)).getText().toString());
        // The server's account history for this device's UUID must contain the new account's name.
        assertTrue(h.server.accountHistory(DeviceInfo.getInstance().getDeviceUUID()).contains(account.getUserName()));
        assertTrue(h.server.statisticsEvents().contains("login"));
        assertTrue(h.waitFor(() -> Device.topDialog() instanceof TextMsgTipsDialog));
        Device.topDialog().dismiss();
        // settle lets the dismissal run so that the next tip can show.
        h.device.settle();
        assertTrue(Device.topDialog() instanceof ImageMsgTipsDialog);
    }

    @Test
    public void realNameSwitchOpensTheIdentityPage() throws Exception {
        loggedIn("real_name_switch", "1");
        assertTrue(h.waitFor(() -> Device.topDialog() instanceof RealNameAuthDialog));
        WebView page = Device.topDialog().findViewById(R.id.jh_webview);
        assertTrue(page instanceof WebViewBase);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(h.server.settings().identityUrl));
        // the page submits through the SDK's request, which the server reads as JSON
        h.device.js("postMessage {\"action\":3,\"data\":{\"uri\":\"/v1/user/identity/submit\",\"callback\":\"onIdentity\","
                + "\"body\":{\"real_name\":\"Ann\",\"id_card\":\"123456789\"}}}");
        // The answer arrives as a javascript: URL calling the callback named in the message, and
        // ret 0 inside it shows the server accepted the submission.
        assertTrue(h.waitFor(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:onIdentity(")));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("\"ret\":0"));
    }

    @Test
    public void logoutClearsTheAccountAndRestarts() throws Exception {
        loggedIn("tips", "none");
        // The script's logout event clears the user at once; the restart only shows after settle.
        JsbBridgeWrapper.getInstance().triggerEvent("logout", "");
        assertNull(UserManager.newInstance().getUser());
        h.device.settle();
        assertTrue(restarted());
    }

    @Test
    public void switchAccountAsksForLoginAndRestarts() throws Exception {
        loggedIn("tips", "none");
        h.tap("Menu");
        h.tap("My account");
        h.tap("Switch account");
        // Confirming the switch puts the login screen on top before any restart.
        h.tap("jh_confirm");
        assertTrue(h.device.top() instanceof LoginActivity);
        h.tap("Guest login");
        // A new guest login follows, and the restart comes asynchronously, hence the wait.
        h.tap("jh_shot_and_enter");
        assertTrue(h.waitFor(this::restarted));
    }
}
