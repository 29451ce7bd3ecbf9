/*
 * Tests the float ball that appears after login and the pages its menu opens: the menu items, how
 * the ball snaps to a screen edge, the wallet screen, and the VIP web centre with its page bridge.
 * Server settings changed before logIn decide what the ball, menu and pages show. Later calls to
 * h.server.stop() simulate a server that no longer answers. logIn and texts are static so that
 * PersonalCenterTest can share them.
 */
package com.velvonex.sdk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.cocos.game.GameEventsTest.logged;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.cocos.console.Device;
import com.cocos.game.GameHarness;
import com.cocos.lib.JsbBridgeWrapper;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.usercenter.activity.PersonalCenterWebActivity;
import com.velvonex.sdk.usercenter.activity.WalletBalanceActivity;
import com.velvonex.sdkserver.Account;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    private final GameHarness h = new GameHarness();
    private Account account;

    /** A new guest logged in and confirmed by the script. */
    static Account logIn(GameHarness h) throws Exception {
        h.start();
        Account account = h.loginAsGuest();
        h.confirmLogin(account);
        return account;
    }

    /**
     * Walks the view tree depth-first. It collects the text of every TextView whose id name
     * matches; a matching view is not searched further, and a non-matching TextView adds nothing.
     */
    static List<String> texts(View view, String id) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && id.equals(Device.idName(view))) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return out;
    }

    private WindowManager.LayoutParams ball() {
        // The ball has a window of its own; the WindowManager params of that window's root hold
        // the ball's screen position.
        return (WindowManager.LayoutParams) h.device.find("jh_logo").getRootView().getLayoutParams();
    }

    private String text(String id) {
        return ((TextView) h.device.find(id)).getText().toString();
    }

    private void drag(int x, int y) {
        // The drag command takes the view id, then the drop x and y.
        h.device.drag("jh_logo " + x + " " + y);
        h.device.settle();
    }

    @Test
    public void floatBallOpensTheMenuSticksToTheNearerSideAndGoesOnLogout() throws Exception {
        // The menu is expected in the reverse of the server's list, which shows that the server
        // decides the order.
        Collections.reverse(h.server.settings().navigation);
        account = logIn(h);
        // After login the ball sits at the left edge, x 0.
        assertEquals(0, ball().x);

        h.tap("jh_logo");
        View menu = h.device.find("jh_user_name").getRootView();
        assertEquals("Account: " + account.getUserName(), text("jh_user_name"));
        assertEquals(Arrays.asList("My account", "VIP", "Wallet"), texts(menu, "jh_menu_item_title"));
        h.tap("jh_close");
        assertNull(h.device.find("jh_user_name"));
        h.tap("jh_logo");
        // Back also closes the menu. It is used up there: the game never receives onBackKey.
        h.device.back();
        assertNull(h.device.find("jh_user_name"));
        assertNull(h.last("onBackKey"));

        int width = h.game.getResources().getDisplayMetrics().widthPixels;
        // Dropped right of the middle, the ball snaps to the right edge; dropped left of it, back
        // to 0. With a width of 480, a drop at 288 gives x 480 and a drop at 192 gives x 0.
        drag(width * 3 / 5, 300);
        assertEquals(width, ball().x);
        // y becomes the drop y minus the height of the ball's window.
        assertEquals(300 - h.device.find("jh_logo").getRootView().getHeight(), ball().y);
        drag(width * 2 / 5, 200);
        assertEquals(0, ball().x);

        // The view is taken before logout so its visibility can still be checked afterwards.
        View logo = h.device.find("jh_logo");
        JsbBridgeWrapper.getInstance().triggerEvent("logout", "");
        assertFalse(logo.isShown());
    }

    @Test
    public void floatBallStaysHiddenWhenTheServerTurnsItOff() throws Exception {
        // With float_ball "0" set before login, the ball is never added.
        h.server.set("float_ball", "0");
        logIn(h);
        assertNull(h.device.find("jh_logo"));
    }

    @Test
    public void walletItemShowsTheUsersNameAndTheServersBalance() throws Exception {
        h.server.set("wallet_balance", "500");
        account = logIn(h);
        h.tap("jh_logo");
        h.tap("Wallet");
        assertTrue(h.device.top() instanceof WalletBalanceActivity);
        assertEquals("Account: " + account.getUserName(), text("jh_user_name"));
        // The balance is shown in a double's string form, so 500 appears as "500.0".
        assertEquals("500.0", text("jh_balance"));

        // without an answer from the server the screen shows the error, not a balance
        h.device.back();
        // Once the server is stopped, the wallet screen shows the server-error toast and leaves
        // the balance empty.
        h.server.stop();
        h.tap("jh_logo");
        h.tap("Wallet");
        assertTrue(h.waitFor(() -> h.toasts().contains(h.game.getString(R.string.jh_server_error))));
        assertEquals("", text("jh_balance"));
    }

    @Test
    public void vipItemOpensTheWebCentreWhosePageReadsAndUpdatesTheAccount() throws Exception {
        h.server.set("wallet_balance", "500");
        account = logIn(h);
        h.tap("jh_logo");
        h.tap("VIP");
        assertTrue(h.device.top() instanceof PersonalCenterWebActivity);
        WebView page = (WebView) h.device.find("jh_webview");
        assertEquals(h.server.baseUrl() + "page/vip", page.getUrl());
        // the page's links stay in it on its own host only; others open outside the bridge
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://elsewhere.example/offer");
        // A link to another host leaves the page URL unchanged, while a link on the server's own
        // host loads in the view.
        assertEquals(h.server.baseUrl() + "page/vip", page.getUrl());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, h.server.baseUrl() + "page/vip?tab=2");
        assertEquals(h.server.baseUrl() + "page/vip?tab=2", page.getUrl());

        // getUser answers with the account's user id and access token as sdkUid and sdkToken.
        JSONObject user = new JSONObject((String) h.device.js("getUser"));
        assertEquals(account.getUserId(), user.getString("sdkUid"));
        assertEquals(account.getAccessToken(), user.getString("sdkToken"));

        h.device.js("getWalletInfo");
        // getWalletInfo answers later by loading "javascript:initWalletInfo(...)"; the JSON is cut
        // from after the first '(' up to the final character.
        h.waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:initWalletInfo("));
        String call = shadowOf(page).getLastLoadedUrl();
        assertEquals("500.0", new JSONObject(call.substring(call.indexOf('(') + 1, call.length() - 1)).getString("coin_balance"));

        // putResult updates the local user: an email becomes its extra, and a phone becomes its
        // phone.
        h.device.js("putResult {\"type\":\"email\",\"content\":\"vip@example.com\"}");
        h.device.js("putResult {\"type\":\"phone\",\"content\":\"0912345678\"}");
        assertEquals("vip@example.com", UserManager.newInstance().getUser().getExtra());
        assertEquals("0912345678", UserManager.newInstance().getUser().getPhone());

        // a failed wallet query gives the page no balance
        h.server.stop();
        h.device.js("getWalletInfo");
        assertTrue(h.waitFor(() -> logged("VELVONEX_OVERSEA", "getWalletInfo onFail")));
        h.device.settle();
        // After the failed query, the last loaded URL is still the earlier call: the page received
        // no new initWalletInfo.
        assertEquals(call, shadowOf(page).getLastLoadedUrl());
    }
}
