/*
 * Drives the SDK's HTTP singletons (SdkHttpData, AccountHttpData and PayHttpData) against the
 * server the harness runs, with a started Activity registered in AppManager. Every request goes
 * through call(), which passes in a callback that records code and data, then waits on the harness
 * until that callback has fired. Code 0 means accepted and 1 refused throughout. Server settings
 * are changed with h.server.set before a call to steer its answer. loggedInGuest runs before the
 * order and wallet calls so that a user is signed in.
 */
package com.velvonex.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cocos.game.GameHarness;
import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.entity.PayEntity;
import com.velvonex.sdk.entity.request.AnalysisDataEntity;
import com.velvonex.sdk.entity.request.RequestEntity;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.UserEntityResult;
import com.velvonex.sdk.utils.SPUtil;
import com.velvonex.sdk.utils.StringUtil;
import com.velvonex.sdkserver.Account;
import com.velvonex.sdkserver.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.Consumer;

/** The HTTP layer against the server stand-in: init, guest sign-in, orders, wallet, statistics. */
@RunWith(RobolectricTestRunner.class)
public class SdkHttpTest {

    private GameHarness h;

    @Before
    public void setUp() {
        h = new GameHarness();
        AppManager.getIns().init(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /**
     * done is volatile, so its write from the callback's thread is seen by the waitFor poll; code
     * and data are written before it and so are visible once done reads true.
     */
    private static final class Answer<T> {
        volatile boolean done;
        int code;
        T data;
    }

    /**
     * Fails the test if the callback never fires within the harness wait; otherwise returns the
     * recorded answer.
     */
    private <T> Answer<T> call(Consumer<ApiCallBack<T>> request) {
        Answer<T> a = new Answer<>();
        request.accept((code, data) -> {
            a.code = code;
            a.data = data;
            a.done = true;
        });
        assertTrue(h.waitFor(() -> a.done));
        return a;
    }

    private Answer<UserEntityResult> login(String name, String password) {
        UserEntity user = new UserEntity();
        user.setUserType(1);
        user.setUserFrom("guest");
        user.setUserName(name);
        // The password is passed through StringUtil.generatePassword, the same form the server
        // keeps as the account's password hash.
        user.setPassword(StringUtil.generatePassword(password));
        return call(cb -> AccountHttpData.getInstance().login(RequestEntity.create().setUser(user), cb, true));
    }

    private UserEntity loggedInGuest() {
        // guestRegister creates an account and returns its name and password, which then log in;
        // both steps must answer 0.
        Answer<UserEntityResult> guest = call(AccountHttpData.getInstance()::guestRegister);
        assertEquals(0, guest.code);
        UserEntity g = guest.data.getUserEntity();
        assertEquals(0, login(g.getUserName(), g.getPassword()).code);
        return g;
    }

    private static PayEntity pay(String amount) {
        PayEntity pay = new PayEntity();
        pay.setProductId("gem_60");
        pay.setCurrencyAmount(amount);
        pay.setCurrencyCode("USD");
        pay.setPayPlatform(1);
        return pay;
    }

    @Test
    public void initSdkAppliesServerSettingsOrReportsRefusal() {
        h.server.set("main_color", "#123456");
        h.server.set("float_ball", "0");
        h.server.set("login_methods", "guest,email");
        Answer<String> ok = call(SdkHttpData.getInstance()::initSdk);
        assertEquals(0, ok.code);
        SdkInfo s = SdkInfo.get();
        assertEquals("#123456", s.getMainColor());
        // The secondary colour was not set on the server and comes back as #FFB27F.
        assertEquals("#FFB27F", s.getSecondaryColor());
        assertFalse(s.isShowFloatView());
        assertEquals(Arrays.asList("guest", "email"), s.getLoginConfig().getLoginMethods());
        assertEquals(h.server.settings().rewardedVideoAdUnitId, s.getRewardedVideoAdUnitId());
        // With the server's app_id changed, it refuses the client: code 1 with a message naming
        // the id the SDK sent.
        h.server.set("app_id", "other");
        Answer<String> refused = call(SdkHttpData.getInstance()::initSdk);
        assertEquals(1, refused.code);
        assertEquals("Unknown app id: 661021001", refused.data);
    }

    @Test
    public void guestLogsInWithItsPasswordAndAWrongOneIsRefused() {
        UserEntity guest = loggedInGuest();
        Account account = h.server.accountByName(guest.getUserName());
        UserEntity current = UserManager.newInstance().getUser();
        assertEquals(account.getUserId(), current.getUserId());
        assertEquals(account.getAccessToken(), current.getAccessToken());
        // After login the in-memory user holds the server's user id, access token and password
        // hash.
        assertEquals(account.getPasswordHash(), current.getPassword());
        Answer<UserEntityResult> wrong = login(guest.getUserName(), guest.getPassword() + "x");
        assertEquals(1, wrong.code);
        assertEquals(1, wrong.data.getStatusCode());
        assertEquals("Incorrect account or password", wrong.data.getMessage());
    }

    @Test
    public void eachOrderGetsANewOrderId() {
        loggedInGuest();
        Answer<String> first = call(cb -> PayHttpData.getInstance().getOrderInfo(pay("500"), cb));
        Answer<String> second = call(cb -> PayHttpData.getInstance().getOrderInfo(pay("500"), cb));
        assertEquals(0, first.code);
        assertEquals(0, second.code);
        // Two identical orders get distinct ids, and the returned data is the id the server stores
        // the order under.
        assertNotEquals(first.data, second.data);
        assertEquals("gem_60", h.server.order(second.data).getProductId());
    }

    @Test
    public void walletCoversOnlyWhenOnAndBalanceReachesAmountOverTen() {
        loggedInGuest();
        // Balance 50 with the wallet off refuses 500; once on, 500 passes because 500 / 10 = 50
        // reaches the balance, while 510 / 10 = 51 exceeds it; zero and non-numeric amounts are
        // refused.
        h.server.set("wallet_balance", "50");
        assertEquals(1, wallet("500"));
        h.server.set("wallet_status", "1");
        assertEquals(0, wallet("500"));
        assertEquals(1, wallet("510"));
        assertEquals(1, wallet("0"));
        assertEquals(1, wallet("five"));
    }

    private int wallet(String amount) {
        // The typed lambda parameter fixes T as Double, which call could not infer from a bare
        // lambda.
        return call((ApiCallBack<Double> cb) -> PayHttpData.getInstance().getWalletInfo(pay(amount), cb)).code;
    }

    @Test
    public void activeIsClearedOnlyAfterTheServerTookIt() {
        // The active flag is set and the server stopped, so the first send fails and the flag must
        // stay set.
        SPUtil.putBoolean("active", true);
        h.server.stop();
        SdkServer server;
        try {
            // Failures are counted before sending, so the wait only passes on a failure logged by
            // this send.
            int failures = statisticsFailures();
            SdkHttpData.getInstance().sendStatistics(active());
            assertTrue(h.waitFor(() -> statisticsFailures() > failures));
            assertTrue(SPUtil.getBoolean("active", false));
        } finally {
            // Restarted in finally so the server is running again even when an assertion above
            // failed.
            server = SdkServer.start();
        }
        SdkHttpData.getInstance().sendStatistics(active());
        // Once the server accepts the event the flag is cleared, and the server holds exactly one
        // active event.
        assertTrue(h.waitFor(() -> !SPUtil.getBoolean("active", true)));
        assertEquals(Collections.singletonList("active"), server.statisticsEvents());
    }

    private static RequestEntity active() {
        return RequestEntity.create().setGame().setAnalysisData(new AnalysisDataEntity("active"));
    }

    /**
     * Counts log lines under the SDK's tag that mention both sendStatistics and fail.
     */
    private static int statisticsFailures() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VELVONEX_OVERSEA")) {
            n += item.msg.contains("sendStatistics") && item.msg.contains("fail") ? 1 : 0;
        }
        return n;
    }
}
