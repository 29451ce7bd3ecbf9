/*
 * Runs payments through the SDK's Google Play path with BillingClient replaced by FakeBilling,
 * which answers every call at once and records the tokens it consumes. startWithPlay starts the
 * game, installs the fake client, clears the PayManager singleton and logs in a confirmed guest. A
 * dopay request from the script creates a server order. launchBillingFlow then posts
 * onPurchasesUpdated on the main looper with the chosen response code and, only on OK, a purchase
 * whose JSON carries that order's number. Payment results are read back through PayTest.results.
 */
package com.velvonex.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.*;
import com.cocos.console.Device;
import com.cocos.game.GameHarness;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velvonex.sdk.ui.dialog.msgTip.GooglePreRegisterTipsDialog;
import com.velvonex.sdkserver.Order;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayPayTest {
    /**
     * One OK result, reused by every fake answer.
     */
    private static final BillingResult OK = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();

    private final GameHarness h = new GameHarness();
    private final FakeBilling play = new FakeBilling();
    /**
     * Tokens passed to consumeAsync, in call order.
     */
    private final List<String> consumed = new ArrayList<>();

    /** The SDK's init built the real client and the pay module with it: both are replaced. */
    private void startWithPlay() throws Exception {
        h.start();
        GooglePlayApplication.setBillingClient(play);
        // The static PayManager instance is cleared through reflection, so the pay module is not
        // the one built with the real client.
        Field payManager = PayManager.class.getDeclaredField("instance");
        payManager.setAccessible(true);
        payManager.set(null, null);
        h.confirmLogin(h.loginAsGuest());
    }

    /**
     * Builds a Purchase from its JSON form with an empty signature; the order number sits in a
     * profile id field, tying the purchase to a server order.
     */
    private static Purchase purchase(String token, String orderSn) throws JSONException {
        return new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"gem_100\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"" + token + "\",\"obfuscatedProfileId\":\"" + orderSn + "\"}", "");
    }

    @Test
    public void playPurchaseIsConfirmedConsumedAndReported() throws Exception {
        startWithPlay();
        // Events logged before this payment are skipped by count later, so only its events are
        // searched.
        List<FirebaseAnalytics.LoggedEvent> events = FirebaseAnalytics.getInstance(null).getLoggedEvents();
        h.send("dopay", PayTest.PAY);
        assertTrue(h.waitFor(() -> !PayTest.results().isEmpty()));
        // Code 200 with an empty message is the success result the game receives.
        assertEquals(List.of(PayTest.result(200, "")), PayTest.results());
        Order order = h.server.orders().get(0);
        assertTrue(order.isPaid());
        assertTrue(order.getPurchaseData().contains("\"purchaseToken\":\"token-1\""));
        // The server was notified and answered 0, and the purchase token was consumed exactly
        // once.
        assertTrue(h.server.requests().contains("order/sdkNotify -> 0"));
        assertEquals(List.of("token-1"), consumed);
        // A purchase event must carry the server's order number as transaction_id.
        assertTrue(FirebaseAnalytics.getInstance(null).getLoggedEvents().stream().skip(events.size())
                .anyMatch(e -> e.getName().equals("purchase") && order.getOrderSn().equals(e.getParams().getString("transaction_id"))));
    }

    @Test
    public void cancelledPurchaseReports201AndStaysUnpaid() throws Exception {
        // Set before starting: launchBillingFlow reports this code with no purchase list, giving
        // 201, an unpaid order and nothing consumed.
        play.answer = BillingClient.BillingResponseCode.USER_CANCELED;
        startWithPlay();
        h.send("dopay", PayTest.PAY);
        assertTrue(h.waitFor(() -> !PayTest.results().isEmpty()));
        assertEquals(List.of(PayTest.result(201, "Cancel payment")), PayTest.results());
        assertFalse(h.server.orders().get(0).isPaid());
        assertTrue(consumed.isEmpty());
    }

    @Test
    public void preRegisterPurchaseIsRewardedAndConsumed() throws Exception {
        // A purchase already owned at start with an empty order number is treated as a
        // pre-registration: the reward dialog shows and the token is consumed.
        play.owned = List.of(purchase("prereg-1", ""));
        startWithPlay();
        assertTrue(h.waitFor(() -> Device.topDialog() instanceof GooglePreRegisterTipsDialog));
        assertTrue(h.device.find("Thanks for pre-registering! Your reward: " + h.server.settings().preRegisterReward) != null);
        assertEquals(List.of("prereg-1"), consumed);
    }

    /** Google Play with the product on sale and a player who buys it. */
    private class FakeBilling extends BillingClient {
        int answer = BillingResponseCode.OK;
        List<Purchase> owned = List.of();

        @Override public int getConnectionState() { return ConnectionState.CONNECTED; }
        @Override public boolean isReady() { return true; }
        /**
         * Setup finishes synchronously with OK, so the SDK sees a ready client on its first
         * connect.
         */
        @Override public void startConnection(BillingClientStateListener l) { l.onBillingSetupFinished(OK); }
        @Override public void endConnection() { }
        @Override public BillingResult isFeatureSupported(String f) { return OK; }

        @Override public void queryPurchasesAsync(QueryPurchasesParams p, PurchasesResponseListener l) {
            l.onQueryPurchasesResponse(OK, owned);
        }

        @Override public void queryProductDetailsAsync(QueryProductDetailsParams p, ProductDetailsResponseListener l) {
            try {
                // The JSON constructor is reached by reflection and made accessible; the product
                // is gem_100 at 990000 micros, that is $0.99.
                Constructor<ProductDetails> json = ProductDetails.class.getDeclaredConstructor(String.class);
                json.setAccessible(true);
                ProductDetails gems = json.newInstance("{\"productId\":\"gem_100\",\"type\":\"inapp\",\"oneTimePurchaseOfferDetails\":"
                        + "{\"priceAmountMicros\":990000,\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"$0.99\"}}");
                l.onProductDetailsResponse(OK, QueryProductDetailsResult.create(List.of(gems), List.of()));
            } catch (ReflectiveOperationException e) {
                // A reflection failure fails the test instead of leaving the listener never
                // called.
                throw new AssertionError(e);
            }
        }

        @Override public BillingResult launchBillingFlow(Activity a, BillingFlowParams p) {
            // The first server order, created by dopay before the billing flow starts.
            String orderSn = h.server.orders().get(0).getOrderSn();
            // Posting lets launchBillingFlow return OK before the purchase result is delivered, to
            // a new GooglePlayApplication, on the main looper.
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    new GooglePlayApplication().onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(answer).build(),
                            answer == BillingResponseCode.OK ? List.of(purchase("token-1", orderSn)) : null);
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
            });
            return OK;
        }

        @Override public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) {
            // Records the token, then reports the consume as OK.
            consumed.add(p.getPurchaseToken());
            l.onConsumeResponse(OK, p.getPurchaseToken());
        }

        /**
         * The remaining overrides do nothing or return OK; none of these tests checks their
         * results.
         */
        @Override public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) { }
        @Override public BillingResult showAlternativeBillingOnlyInformationDialog(Activity a, AlternativeBillingOnlyInformationDialogListener l) { return OK; }
        @Override public BillingResult showExternalOfferInformationDialog(Activity a, ExternalOfferInformationDialogListener l) { return OK; }
        @Override public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) { return OK; }
        @Override public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) { }
        @Override public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) { }
        @Override public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) { }
        @Override public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) { }
        @Override public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) { }
    }
}
