package com.velvonex.sdk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.cocos.game.GameHarness;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.usercenter.activity.PersonalCenterActivity;
import com.velvonex.sdk.usercenter.viewModel.PersonalCenterBindViewModel;
import com.velvonex.sdkserver.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

    private final GameHarness h = new GameHarness();
    private Account account;

    /** The server lists only the given rows, so they all fit the small test screen. */
    private void openPersonalCentre(String... marks) throws Exception {
        h.server.settings().userCenterMarks = Arrays.asList(marks);
        account = UserCenterTest.logIn(h);
        h.tap("jh_logo");
        h.tap("My account");
    }

    private String text(String id) {
        return ((TextView) h.device.find(id)).getText().toString();
    }

    private List<String> texts(String id) {
        // Collects, in layout order, every text with that id in the top activity's window.
        return UserCenterTest.texts(h.device.top().getWindow().getDecorView(), id);
    }

    private String lastToast() {
        List<String> toasts = h.toasts();
        // Gives null when no toast has been shown, so a missing toast fails the equality instead
        // of throwing.
        return toasts.isEmpty() ? null : toasts.get(toasts.size() - 1);
    }

    private String pageUrl() {
        return ((WebView) h.device.find("jh_webview")).getUrl();
    }

    @Test
    public void personalCentreListsTheServersItemsInItsOrder() throws Exception {
        // "unknownItem" yields no row; the other marks keep the order the server gave.
        openPersonalCentre("exchangeCenter", "unknownItem", "termsConfiguration", "accountChange");
        assertTrue(h.device.top() instanceof PersonalCenterActivity);
        assertEquals(Arrays.asList("Exchange code", "Terms and policies", "Switch account"), texts("jh_item_title"));
    }

    @Test
    public void passwordPageChecksItsFieldsThenSetsThePasswordOnTheServer() throws Exception {
        openPersonalCentre("editPassword");
        h.tap("Change password");
        // With empty fields the submit only shows a toast; the next attempt, with two different
        // passwords, is refused by another toast.
        h.tap("jh_password_submit");
        assertEquals("Enter the new password", lastToast());
        h.type("jh_new_password", "secret123");
        h.type("jh_confirm_password", "secret124");
        h.tap("jh_password_submit");
        assertEquals("The two passwords differ", lastToast());
        // The hash is read before the valid submit so the change on the server can be proven
        // afterwards.
        String before = account.getPasswordHash();
        h.type("jh_confirm_password", "secret123");
        h.tap("jh_password_submit");
        // Success returns to the personal centre list.
        h.waitFor(() -> h.device.top() instanceof PersonalCenterActivity);
        assertEquals("Password set", lastToast());
        assertNotEquals(before, h.server.accountById(account.getUserId()).getPasswordHash());
    }

    @Test
    public void deleteAndSwitchAccountAskFirst() throws Exception {
        openPersonalCentre("accountCancellation", "accountChange");
        h.tap("Delete account");
        // tap returns whether its target was found, so this proves a confirmation dialog asked
        // before anything happened.
        assertTrue(h.tap("jh_confirm"));
        // Confirming deletion opens the server's account cancel URL in the web page.
        assertEquals(h.server.settings().accountCancelUrl, pageUrl());
        h.tap("jh_head_back");
        h.tap("Switch account");
        assertTrue(h.tap("jh_confirm"));
        // Confirming the switch logs the user out and brings up the guest login screen.
        assertFalse(UserManager.newInstance().isLogin());
        assertNotNull(h.device.find("Guest login"));
    }

    @Test
    public void paymentRecordsAndEachTermOpenTheirPages() throws Exception {
        openPersonalCentre("rechargeCenter", "termsConfiguration");
        h.tap("Payment records");
        assertEquals(h.server.settings().paymentRecordsUrl, pageUrl());
        h.tap("jh_head_back");
        h.tap("Terms and policies");
        // Each term opens a page at the server's base URL plus its path, with its own name as the
        // header title; Back returns to the terms list for the next one.
        for (String[] term : new String[][]{{"User Agreement", "page/terms"}, {"Privacy Policy", "page/privacy"}}) {
            h.tap(term[0]);
            assertEquals(term[0], text("jh_head_title"));
            assertEquals(h.server.baseUrl() + term[1], pageUrl());
            h.tap("jh_head_back");
        }
    }

    @Test
    public void bindListBindsTheEmailWithTheServersCodeAndFailsAThirdPartyWithoutItsModule() throws Exception {
        openPersonalCentre("bindAccount");
        h.tap("Bind account");
        assertEquals(Arrays.asList("Email"), texts("jh_bind_title"));
        FragmentActivity list = (FragmentActivity) h.device.top();
        // Calls the bind view model of the list's first fragment directly with a Google bind,
        // which the list does not offer; it ends in the generic error toast.
        new ViewModelProvider(list.getSupportFragmentManager().getFragments().get(0))
                .get(PersonalCenterBindViewModel.class).bindThirdLogin(3, "Google");
        h.device.settle();
        assertEquals("Unknown error", lastToast());

        h.tap("Email");
        h.type("jh_email", "me@example.com");
        h.tap("jh_get_code");
        // The test reads back the last code the server issued for this address and purpose, as the
        // user would from the email.
        h.type("jh_code", h.server.lastCode("me@example.com", "giftEmail"));
        h.tap("jh_submit");
        assertEquals("Bound successfully", lastToast());
        assertEquals("me@example.com", h.server.accountById(account.getUserId()).getEmail());
        // After binding, the address is saved on the server account and also on the local user, as
        // its extra.
        assertEquals("me@example.com", UserManager.newInstance().getUser().getExtra());
    }

    @Test
    public void exchangeCodeShowsTheServersAnswer() throws Exception {
        openPersonalCentre("exchangeCenter");
        h.tap("Exchange code");
        // An empty code is refused with a toast before anything is sent.
        h.tap("jh_exchange_submit");
        assertEquals("Please enter an exchange code", lastToast());
        h.type("jh_exchange_code", "GIFT2026");
        h.tap("jh_exchange_submit");
        // A valid code shows the server's answer; an unknown code shows the failure text in the
        // same view.
        assertEquals("Redeemed: 100 diamonds\n100 diamonds", text("jh_exchange_result"));
        h.type("jh_exchange_code", "NOPE");
        h.tap("jh_exchange_submit");
        assertEquals("The code could not be redeemed.", text("jh_exchange_result"));
    }
}
