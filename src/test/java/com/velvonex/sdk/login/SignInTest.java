/*
 * Exercises the login picker and each sign-in method through the screen, tapping and typing on
 * views the harness finds by id or visible text. picker() sets the server's login methods, starts
 * the game, sends dologin from the script and agrees to the policy, leaving LoginActivity on top.
 * Successful logins are counted from onLoginResp lines in the script log, so a refused attempt
 * leaves the count unchanged, and assertLoggedIn reads the last such line. Verification codes are
 * read back from the server with lastCode. Accounts are looked up there by email, phone or last
 * login.
 */
package com.velvonex.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.TextView;

import com.cocos.console.Device;
import com.cocos.game.AppActivity;
import com.cocos.game.GameHarness;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.configuration.CoreConfig;
import com.velvonex.sdk.ui.activity.GuestScreenShotActivity;
import com.velvonex.sdk.ui.activity.LoginActivity;
import com.velvonex.sdk.ui.activity.PolicyActivity;
import com.velvonex.sdk.ui.dialog.msgTip.BindJunHailDialog;
import com.velvonex.sdk.utils.StringUtil;
import com.velvonex.sdkserver.Account;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static final String MAIL = "ann@example.com";
    private GameHarness h;

    private void picker() {
        picker("guest,email,phone");
    }

    /**
     * Agreeing to the policy is part of every picker start; without it dologin leaves the policy
     * page on top, as the first test shows.
     */
    private void picker(String methods) {
        h = new GameHarness();
        h.server.set("login_methods", methods);
        h.start();
        h.send("dologin", "");
        h.tap("jh_policy_agree");
    }

    private String text(String id) {
        return ((TextView) h.device.find(id)).getText().toString();
    }

    /**
     * Each accepted login adds one line starting with onLoginResp and a space; refused ones add
     * none.
     */
    private int logins() {
        return (int) h.script.stream().filter(s -> s.startsWith("onLoginResp ")).count();
    }

    /** Fills the code form on screen: email (or phone), the code the server sent, password. */
    private void codeForm(String field, String to, String password, String commit) {
        h.type(field, to);
        h.tap("jh_get_code");
        // Read after jh_get_code, so this is the code that tap made the server send to the
        // address.
        h.type("jh_code_input", h.server.lastCode(to, null));
        // The phone form passes null here, since it has no password field.
        if (password != null) {
            h.type("jh_password_input", password);
        }
        h.tap(commit);
    }

    /** Registers MAIL from the picker; the new account is logged in. */
    private void register() {
        h.tap("Email login");
        h.tap("jh_go_register");
        codeForm("jh_email_input", MAIL, "secret1", "jh_register_commit");
    }

    /** Back to the picker with the account saved but not in memory (policy agreed). */
    private void toPickerAgain() {
        UserManager.newInstance().clearUser();
        // The policy was already agreed in picker(), so dologin goes straight to LoginActivity.
        h.send("dologin", "");
        assertTrue(h.device.top() instanceof LoginActivity);
    }

    private void emailLogin(String email, String password) {
        h.type("jh_email_input", email);
        h.type("jh_password_input", password);
        h.tap("jh_login_btn");
    }

    private Account guest() throws Exception {
        picker();
        h.tap("Guest login");
        h.tap("jh_shot_and_enter");
        // The guest is logged in once the first onLoginResp appears; settle lets the screens
        // finish before the account is read.
        assertTrue(h.waitFor(() -> logins() == 1));
        h.device.settle();
        return h.accountOfLastLogin();
    }

    private void assertLoggedIn(Account account) throws Exception {
        JSONObject resp = new JSONObject(h.last("onLoginResp"));
        // The token is the account's temp token, not its access token, and sdktype is always the
        // same value.
        assertEquals(account.getTempToken(), resp.getString("token"));
        assertEquals("android_yuenan", resp.getString("sdktype"));
        assertTrue(h.device.top() instanceof AppActivity);
    }

    @Test
    public void firstLoginShowsThePolicyAndAgreeingOpensThePicker() throws Exception {
        h = new GameHarness();
        h.start();
        h.send("dologin", "");
        assertTrue(h.device.top() instanceof PolicyActivity);
        h.tap("jh_policy_decline");
        assertTrue(h.device.top() instanceof AppActivity);
        Thread.sleep(1000); // the player asks again after the login's double-tap lock
        h.send("dologin", "");
        h.tap("jh_policy_agree");
        assertTrue(h.device.top() instanceof LoginActivity);
        // Neither declining nor agreeing to the policy sends a login response.
        assertNull(h.last("onLoginResp"));
    }

    @Test
    public void pickerListsTheServersMethods() {
        picker("guest,phone");
        assertNotNull(h.device.find("Guest login"));
        assertNotNull(h.device.find("Phone login"));
        // Email is not in the server's list, so its button is absent.
        assertNull(h.device.find("Email login"));
    }

    @Test
    public void guestGetsAnAccountScreenshotAndLogsIn() throws Exception {
        picker();
        h.tap("Guest login");
        assertTrue(h.device.top() instanceof GuestScreenShotActivity);
        Account guest = h.server.accounts().get(0);
        assertTrue(text("jh_guest_user_name").contains(guest.getUserName()));
        // The greedy .* removes everything up to the last colon and space, leaving the password;
        // its generatePassword form must equal the server's hash.
        String password = text("jh_guest_password").replaceAll(".*: ", "");
        assertEquals(StringUtil.generatePassword(password), guest.getPasswordHash());
        h.tap("jh_shot_and_enter");
        assertTrue(h.waitFor(() -> logins() == 1));
        h.device.settle();
        assertLoggedIn(guest);
        // userId in the response is the app id from CoreConfig, not the account's user id.
        assertEquals(CoreConfig.getInstance().getAppId(), new JSONObject(h.last("onLoginResp")).getString("userId"));
        File pictures = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The screenshot is written asynchronously into the app's external Pictures folder;
        // exactly one non-empty png is expected.
        assertTrue(h.waitFor(() -> pictures.list() != null && pictures.list().length == 1));
        assertTrue(pictures.listFiles()[0].getName().endsWith(".png") && pictures.listFiles()[0].length() > 0);
    }

    @Test
    public void guestMaySetItsOwnPasswordAfterLoggingIn() throws Exception {
        picker();
        h.tap("Guest login");
        Account guest = h.server.accounts().get(0);
        // Choosing to set a password first logs the guest in, then shows the bind dialog.
        h.tap("jh_guest_set_password");
        assertTrue(h.waitFor(() -> logins() == 1));
        assertEquals(guest, h.accountOfLastLogin());
        assertTrue(Device.topDialog() instanceof BindJunHailDialog);
        h.type("jh_old_password", "mypass1");
        h.type("jh_new_password", "mypass1");
        h.tap("jh_confirm");
        // Both fields get the same value, and the server's hash changes to it.
        assertEquals(StringUtil.generatePassword("mypass1"), guest.getPasswordHash());
        h.tap("jh_back");
        assertTrue(h.device.top() instanceof AppActivity);
    }

    @Test
    public void emailLoginWithTheRightPasswordOnly() throws Exception {
        picker();
        register();
        toPickerAgain();
        h.tap("Email login");
        int requests = h.server.requests().size();
        // An empty email is refused on the client with a toast and sends nothing, as the unchanged
        // request count shows.
        emailLogin("", "secret1");
        assertTrue(h.toasts().contains("Enter your email address"));
        assertEquals(requests, h.server.requests().size());
        emailLogin(MAIL, "wrong99");
        // The wrong password adds no login; the one counted came from registering.
        assertEquals(1, logins());
        assertTrue(h.toasts().contains("Incorrect account or password"));
        emailLogin(MAIL, "secret1");
        assertEquals(2, logins());
        assertLoggedIn(h.server.accountByEmail(MAIL));
    }

    @Test
    public void registerWithTheEmailedCodeLogsIn() throws Exception {
        picker();
        h.tap("Email login");
        h.tap("jh_go_register");
        h.type("jh_email_input", MAIL);
        h.tap("jh_get_code");
        String code = h.server.lastCode(MAIL, "register");
        // Picks a code that is sure to differ from the real one, so the first commit fails.
        h.type("jh_code_input", code.equals("000000") ? "111111" : "000000");
        h.type("jh_password_input", "secret1");
        h.tap("jh_register_commit");
        assertTrue(h.toasts().contains("Verification code error"));
        // A failed code creates no account.
        assertNull(h.server.accountByEmail(MAIL));
        h.type("jh_code_input", code);
        h.tap("jh_register_commit");
        assertLoggedIn(h.server.accountByEmail(MAIL));
    }

    @Test
    public void resetPasswordReplacesTheOldOne() throws Exception {
        picker();
        register();
        toPickerAgain();
        h.tap("Email login");
        h.tap("jh_forget_password");
        codeForm("jh_email_input", MAIL, "secret2", "jh_reset_password_commit");
        // The reset logs the user in, the second login; afterwards the old password is refused and
        // only the new one logs in.
        assertEquals(2, logins());
        assertLoggedIn(h.server.accountByEmail(MAIL));
        toPickerAgain();
        h.tap("Email login");
        emailLogin(MAIL, "secret1");
        assertEquals(2, logins());
        emailLogin(MAIL, "secret2");
        assertEquals(3, logins());
    }

    @Test
    public void phoneLoginWithTheSmsCode() throws Exception {
        picker();
        h.tap("Phone login");
        codeForm("jh_phone_input", "84901234567", null, "jh_phone_login_btn");
        assertLoggedIn(h.server.accountByPhone("84901234567"));
    }

    @Test
    public void savedAccountLogsInAfterARestartWithoutThePicker() throws Exception {
        Account guest = guest();
        // After the restart dologin logs the saved guest in without showing the picker.
        h.send("restartGame", "");
        assertTrue(h.deviceLog.contains("process restarted"));
        h.send("dologin", "");
        assertEquals(2, logins());
        assertLoggedIn(guest);
        assertEquals(guest.getUserId(), UserManager.newInstance().getUser().getUserId());
        // the new process shows the float ball once the script confirms the login
        h.confirmLogin(h.accountOfLastLogin());
        // Once confirmed, the float ball logo can be tapped and opens a view showing the user
        // name.
        assertTrue(h.tap("jh_logo"));
        assertNotNull(h.device.find("jh_user_name"));
        // Resetting the server erases the account, so the saved login is refused with a toast, the
        // picker returns and no login is added.
        h.server.reset();
        h.send("restartGame", "");
        h.send("dologin", "");
        assertTrue(h.device.top() instanceof LoginActivity);
        assertTrue(h.toasts().contains("Account does not exist"));
        assertEquals(2, logins());
    }
}
