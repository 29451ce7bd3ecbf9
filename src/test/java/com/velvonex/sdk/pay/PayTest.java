package com.velvonex.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.cocos.console.Device;
import com.cocos.game.GameHarness;
import com.velvonex.sdk.VelvoNexSDK;
import com.velvonex.sdk.entity.PayEntity;
import com.velvonex.sdk.ui.activity.WebPaymentActivity;
import com.velvonex.sdk.ui.dialog.WalletPayTipDialog;
import com.velvonex.sdkserver.Account;
import com.velvonex.sdkserver.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * The order as the game script sends it in dopay; every field is a string, the price included.
     */
    static final String PAY = "{\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"5\","
            + "\"cpOrder\":\"c1\",\"cpOrder_md5\":\"m1\",\"extends\":\"gem_100\",\"goodsName\":\"100 gems\",\"goodsId\":\"gem_100\","
            + "\"notifyUrl\":\"http://x\",\"price\":\"99\"}";
    /**
     * Every Google Play attempt in these tests ends with this text, both shown on screen and
     * reported to the game as the msg of code 202.
     */
    static final String UNAVAILABLE = "Google Play billing is unavailable, code: 3";

    private final GameHarness h = new GameHarness();

    /** What MyJsbBridge logged of the game's pay callbacks. */
    static List<String> results() {
        // Only lines starting with "startPay" are kept, so other GameSdk log lines do not disturb
        // the exact list comparisons.
        return ShadowLog.getLogsForTag("GameSdk").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("startPay")).collect(Collectors.toList());
    }

    static String result(int code, String msg) {
        // For example, result(200, "") gives "startPay retCode = 200, data = PayResult{msg=''}".
        return "startPay retCode = " + code + ", data = PayResult{msg='" + msg + "'}";
    }

    private Account login() throws Exception {
        h.start();
        Account account = h.loginAsGuest();
        h.confirmLogin(account);
        return account;
    }

    private String shown() {
        return ((TextView) h.device.find("jh_pay_result_text")).getText().toString();
    }

    private long walletQueries() {
        // Counts the wallet info requests the server received; a dopay that starts a payment sends
        // one, so this count tells whether a payment began.
        return h.server.requests().stream().filter(r -> r.startsWith("gzone/wallet/info")).count();
    }

    /** The result dialog shows text; the game hears code with msg only after its countdown. */
    private void assertResult(String text, int code, String msg) {
        assertEquals(text, shown());
        // While the result dialog counts down, nothing has reached the game yet.
        assertTrue(results().isEmpty());
        // waitFor's boolean is asserted so that a result which never arrives fails here, not at
        // the comparison below.
        assertTrue(h.waitFor(() -> !results().isEmpty()));
        assertEquals(List.of(result(code, msg)), results());
        // Once the game has heard the result, no dialog is left open.
        assertNull(Device.topDialog());
    }

    @Test
    public void unpaidGooglePlayReports202AfterCountdownAndIgnoresRepeat() throws Exception {
        login();
        h.send("dopay", PAY);
        // The second dopay arrives while the first is still running and is dropped: only one
        // wallet query and one result follow.
        h.send("dopay", PAY);
        assertEquals(1, walletQueries());
        assertResult(UNAVAILABLE, 202, UNAVAILABLE);
        assertTrue(h.server.orders().stream().noneMatch(Order::isPaid));
        // a second order after the lock: billing's reconnect brings no extra result
        Thread.sleep(5000);
        // Clearing the log makes results() see only the third order's callback.
        ShadowLog.clear();
        h.send("dopay", PAY);
        assertResult(UNAVAILABLE, 202, UNAVAILABLE);
    }

    private Account walletDialog(String button) throws Exception {
        // Both values are set before login so that dopay brings up the wallet tip dialog with a
        // 500 balance.
        h.server.set("wallet_status", "1");
        h.server.set("wallet_balance", "500");
        Account account = login();
        h.send("dopay", PAY);
        assertTrue(Device.topDialog() instanceof WalletPayTipDialog);
        h.tap(button);
        return account;
    }

    @Test
    public void walletPayShowsServerAnswerAndLowersBalance() throws Exception {
        Account account = walletDialog("jh_good");
        assertResult("Payment successful", 200, "");
        // The delta absorbs floating-point error in the balance the server computes.
        assertEquals(490.1, h.server.walletBalance(account.getUserId()), 0.001);
        assertTrue(h.server.orders().get(0).isPaid());
    }

    @Test
    public void decliningWalletFallsBackToGooglePlay() throws Exception {
        Account account = walletDialog("jh_feedback");
        assertResult(UNAVAILABLE, 202, UNAVAILABLE);
        // Declining uses Google Play instead, so the wallet keeps its full 500.
        assertEquals(500, h.server.walletBalance(account.getUserId()), 0.001);
    }

    @Test
    public void closingWalletDialogCancelsPayment() throws Exception {
        walletDialog("jh_close");
        // Closing reports 202 with an empty msg, and the server records no order.
        assertResult("Payment cancelled", 202, "");
        assertTrue(h.server.orders().isEmpty());
    }

    private void webPage() throws Exception {
        h.server.set("web_pay_status", "1");
        login();
        h.send("dopay", PAY);
        assertTrue(h.device.top() instanceof WebPaymentActivity);
        WebView page = (WebView) h.device.find("jh_webview");
        // The page loads the web pay URL from the server's settings.
        assertEquals(h.server.settings().webPayUrl, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void webPaymentPageReportsToGame() throws Exception {
        webPage();
        // The page's script reports status_code 1, which reaches the game as 200 with the page's
        // msg and closes the activity.
        h.device.js("notifyPayResult {\"status_code\":1,\"msg\":\"paid\",\"order_sn\":\"W1\"}");
        h.device.settle();
        assertEquals(List.of(result(200, "paid")), results());
        assertFalse(h.device.top() instanceof WebPaymentActivity);
    }

    @Test
    public void leavingWebPaymentAsksThenReports201() throws Exception {
        webPage();
        // Back does not leave at once; the page asks first, and confirming with "Cancel payment"
        // reports 201 with an empty msg.
        h.device.back();
        h.device.settle();
        h.tap("Cancel payment");
        h.device.settle();
        assertEquals(List.of(result(201, "")), results());
        assertFalse(h.device.top() instanceof WebPaymentActivity);
    }

    @Test
    public void restoreAndPreRegisterEndQuietlyWithoutBilling() throws Exception {
        login();
        // After login, both the purchase restore and the pre-registration check fail to connect to
        // billing and log it; neither reports to the game.
        assertTrue(h.waitFor(() -> logged("ReGooglePay rePay startConnection failed")
                && logged("GooglePreRegister preRegister startConnection failed")));
        assertTrue(h.waitFor(() -> Device.topDialog() == null));
    }

    private static boolean logged(String start) {
        // A prefix match, since the logged messages may carry more text after these words.
        return ShadowLog.getLogsForTag("VELVONEX_OVERSEA").stream().anyMatch(l -> l.msg.startsWith(start));
    }

    @Test
    public void otherCurrencyShowsToastAndStartsNothing() throws Exception {
        login();
        PayEntity entity = new PayEntity();
        entity.setProductId("gem_100");
        entity.setCurrencyAmount("99");
        // An order in EUR is refused with a toast before anything starts: the callback must not
        // run and the server receives no wallet query.
        entity.setCurrencyCode("EUR");
        VelvoNexSDK.newInstance().pay(entity, (code, result) -> fail("called back " + code));
        h.device.settle();
        assertEquals("货币不对", h.toasts().get(h.toasts().size() - 1));
        assertEquals(0, walletQueries());
        // A later normal dopay still starts, so the refused order left nothing behind that blocks
        // payment.
        h.send("dopay", PAY);
        assertEquals(1, walletQueries());
    }
}
