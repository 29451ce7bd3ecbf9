/*
 * Sends the SDK's account requests and turns each answer into a numeric status plus a
 * UserEntityResult. Every call decorates its RequestEntity, posts it through apiService, and runs
 * it through RxUtils, which switches threads and maps errors. Every method that takes a callback
 * reports to it exactly once per request. Logins go through mergeAccount and onLoginSuccess, which
 * save the account in UserManager before the Messenger broadcast; password, email and binding
 * calls update the saved current account themselves. The account history travels both ways:
 * sendAccountHistory uploads a JSON list, and getAccountHistoryAndSave restores it into the local
 * table.
 */
package com.velvonex.sdk.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.velvonex.mvvm.bus.Messenger;
import com.velvonex.mvvm.http.BaseObserver;
import com.velvonex.mvvm.http.BaseResponse;
import com.velvonex.mvvm.http.NetworkObserver;
import com.velvonex.mvvm.http.ResponseThrowable;
import com.velvonex.mvvm.utils.RxUtils;
import com.velvonex.mvvm.utils.Utils;
import com.velvonex.sdk.base.MessageTipsManager;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.entity.AccountHistoryResult;
import com.velvonex.sdk.entity.LoginEntity;
import com.velvonex.sdk.entity.UserInfoResult;
import com.velvonex.sdk.entity.request.FacebookEntity;
import com.velvonex.sdk.entity.request.RequestEntity;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.UserEntityResult;
import com.velvonex.sdk.login.ThirdLoginType;
import com.velvonex.sdk.utils.GsonUtil;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.StringUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Singleton wrapper of the account calls: login, guest and email registration, verification
 * codes, passwords, bindings, VIP and refund checks, and the device's account history.
 * <p>
 * Every request carries the game, device, channel and time sections besides what the caller set.
 * Callbacks run on the main thread and always get a non-null {@link UserEntityResult} whose
 * message is the server's (or the network error's) message; each method's Javadoc lists the
 * status codes it reports, which are the codes its callers switch on.
 * <p>
 * A successful login (login, randomUser) is saved as the current account and then announced under
 * the Messenger token "token_login_callback" with status 0, which LoginUiManager hands to the
 * game's login callback.
 */
public class AccountHttpData extends BaseHttp {

    /**
     * Label passed to every Log call of this class.
     */
    private static final String TAG = "AccountHttpData";

    /**
     * Receivers must register under exactly this string to get the login result that
     * onLoginSuccess sends.
     */
    private static final String TOKEN_LOGIN_CALLBACK = "token_login_callback";

    /**
     * Login answers that ask the client to log in again with the account the answer carries
     * (LoginViewModel does so for them).
     */
    private static final int[] RELOGIN_CODES = {16, 18, 22, 24, 27, 327, 328};

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile AccountHttpData INSTANCE;

    private AccountHttpData() {
        super();
    }

    /**
     * The outer check avoids taking the lock once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static AccountHttpData getInstance() {
        if (INSTANCE == null) {
            synchronized (AccountHttpData.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AccountHttpData();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Logs an account in (server path "authorize"). The request's user holds the credentials: an
     * email/account name and password hash, a phone with the SMS code in verify, or the user id and
     * access token of a saved account.
     * <p>
     * Success (0): the answered account, merged with the fields the request knew and carrying the
     * password hash the request sent, becomes the current saved account; the callback gets
     * {@code UserEntityResult(0, msg, account)} and the same result is then sent under
     * "token_login_callback" so the game learns of the login.
     *
     * @param detailedCodes true when the caller handles the server's answer codes itself: the
     *                      login screens pass true and get the server's ret as it is (1 for a
     *                      refused login, the re-login codes 16/18/22/24/27/327/328 with the
     *                      returned account, or any other ret they show). The automatic login of
     *                      the saved account (LoginRuleManager) passes false and only tells 0 from
     *                      1: a re-login answer is then followed at once by one login with the
     *                      account it returned, and every other failure is reported as 1.
     *                      A failure without an answer (network) is 1 either way.
     */
    public void login(RequestEntity requestEntity, final ApiCallBack<UserEntityResult> apiCallBack, boolean detailedCodes) {
        // The public entry always starts a first attempt with isRelogin false, so at most one
        // automatic re-login can follow.
        login(requestEntity, apiCallBack, detailedCodes, false);
    }

    /**
     * isRelogin is true only on the call made from the re-login branch. A second re-login answer
     * therefore falls through to code 1 instead of starting another request, so the chain is at
     * most two requests long.
     */
    private void login(RequestEntity requestEntity, final ApiCallBack<UserEntityResult> apiCallBack,
                       final boolean detailedCodes, final boolean isRelogin) {
        Log.httpStart(TAG, "login");
        // Captured before the call so that both the error path and the answer path can hand back
        // or merge the credentials the caller sent.
        final UserEntity requestUser = requestEntity.getUser();
        apiService.login(createBody(decorate(requestEntity)))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new BaseObserver<BaseResponse<LoginEntity>>() {
                    @Override
                    public void onError(ResponseThrowable e) {
                        Log.httpFail(TAG, "login", e.message);
                        // A failure without an answer always gives 1, whatever detailedCodes says,
                        // and hands back the request's own user so the screen keeps what was
                        // entered.
                        apiCallBack.onFinished(1, new UserEntityResult(1, e.message, requestUser));
                    }

                    @Override
                    public void onFinish(BaseResponse<LoginEntity> response) {
                        // Both conditions are needed: an ok ret with no account cannot be saved,
                        // so it takes the failure path below.
                        if (response.isOk() && response.getContent() != null) {
                            Log.httpSuccess(TAG, "login");
                            onLoginSuccess(requestUser, response.getContent(), response.getMsg(), apiCallBack);
                            return;
                        }
                        Log.httpFail(TAG, "login", "ret=" + response.getRet() + " " + response.getMsg());
                        // ret 0 without an account is as good as a refusal.
                        int code = response.isOk() ? 1 : response.getRet();
                        // A returned account is copied into a plain UserEntity before it reaches
                        // the caller. Without one, the request's user is handed back instead.
                        UserEntity answered = response.getContent() != null ? plainAccount(response.getContent()) : requestUser;
                        // For example, with detailedCodes false: ret 22 with an account on the
                        // first attempt triggers the re-login; ret 22 on the re-login itself
                        // becomes 1; ret 22 without an account becomes 1; ret 5 becomes 1.
                        if (!detailedCodes) {
                            if (isReloginCode(code) && response.getContent() != null && !isRelogin) {
                                Log.d(TAG, "login", "logging in again with the returned account", "code", code);
                                // The same callback is passed on, so the caller hears nothing
                                // about the first answer, only the outcome of the second login.
                                login(reloginRequest(answered), apiCallBack, false, true);
                                return;
                            }
                            code = 1;
                        }
                        // In detailed mode the code is the server's ret and the message is its
                        // msg, so the screen can show it directly.
                        apiCallBack.onFinished(code, new UserEntityResult(code, response.getMsg(), answered));
                    }
                });
    }

    /**
     * Quick login (server path "oauth/japan/randomUser"): the server creates a guest account and
     * answers with it already logged in. Success (0): the account is saved and announced exactly
     * like a login (see {@link #login}). Failure: 1, so the caller can open the login screen.
     */
    public void randomUser(final ApiCallBack<UserEntityResult> apiCallBack) {
        Log.httpStart(TAG, "randomUser");
        // The request carries no user section; only the decorated game, device, channel and time
        // sections are sent.
        apiService.randomUser(createBody(decorate(RequestEntity.create())))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<LoginEntity>>() {
                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        Log.httpFail(TAG, "randomUser", throwable.message);
                        // No account is available on failure, so the result carries null.
                        apiCallBack.onFinished(1, new UserEntityResult(1, throwable.message, null));
                    }

                    @Override
                    public void onSuccess(BaseResponse<LoginEntity> response) {
                        // An answer without content is routed to this observer's own onFail, so
                        // the caller gets 1 with the server's message rather than a null account.
                        if (response.getContent() == null) {
                            onFail(new ResponseThrowable(1, response.getMsg()));
                            return;
                        }
                        Log.httpSuccess(TAG, "randomUser");
                        // With a null request user, mergeAccount takes every field from the
                        // answer, including the password it then hashes.
                        onLoginSuccess(null, response.getContent(), response.getMsg(), apiCallBack);
                    }
                });
    }

    /**
     * Creates a guest account (server path "randomUser") without logging it in: 0 with the new
     * account, whose password is the generated plain password so the player can see it and save
     * a screenshot; 1 with the message on failure.
     */
    public void guestRegister(final ApiCallBack<UserEntityResult> apiCallBack) {
        Log.httpStart(TAG, "guestRegister");
        apiService.guestRegister(createBody(decorate(RequestEntity.create())))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<LoginEntity>>() {
                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        Log.httpFail(TAG, "guestRegister", throwable.message);
                        apiCallBack.onFinished(1, new UserEntityResult(1, throwable.message, null));
                    }

                    @Override
                    public void onSuccess(BaseResponse<LoginEntity> response) {
                        if (response.getContent() == null) {
                            onFail(new ResponseThrowable(1, response.getMsg()));
                            return;
                        }
                        Log.httpSuccess(TAG, "guestRegister");
                        // Unlike a login, nothing is saved or broadcast here. The password is not
                        // passed through StringUtil.generatePassword, so the caller gets it
                        // exactly as the server sent it.
                        apiCallBack.onFinished(0, new UserEntityResult(0, response.getMsg(), plainAccount(response.getContent())));
                    }
                });
    }

    /**
     * Registers an email account with the emailed code: 3 with the new account (the caller then
     * logs it in), 4 with the message on failure.
     */
    public void register(RequestEntity requestEntity, final ApiCallBack<UserEntityResult> apiCallBack) {
        Log.httpStart(TAG, "register");
        // Kept so that the failure result, and a success answer with no content, can still carry
        // the account data the caller entered.
        final UserEntity requestUser = requestEntity.getUser();
        apiService.register(createBody(decorate(requestEntity)))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<Object>>() {
                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        Log.httpFail(TAG, "register", throwable.message);
                        apiCallBack.onFinished(4, new UserEntityResult(4, throwable.message, requestUser));
                    }

                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        Log.httpSuccess(TAG, "register");
                        // The request's user is used only when the content is null. Content that
                        // exists but cannot be read as an account makes toUserEntity return null,
                        // so the result then carries no account.
                        UserEntity account = response.getContent() != null ? toUserEntity(response.getContent()) : requestUser;
                        apiCallBack.onFinished(3, new UserEntityResult(3, response.getMsg(), account));
                    }
                });
    }

    /**
     * Asks the server to email a verification code for verify.api_action: 6 sent, 7 with the
     * message on failure.
     */
    public void requestVerificationCode(RequestEntity requestEntity, final ApiCallBack<UserEntityResult> apiCallBack) {
        Log.httpStart(TAG, "requestVerificationCode");
        // The body is built and the call prepared here; sendCodeRequest only subscribes and maps
        // the outcome.
        sendCodeRequest("requestVerificationCode",
                apiService.requestVerificationCode(createBody(decorate(requestEntity))), requestEntity.getUser(), apiCallBack);
    }

    /**
     * Asks the server to text a login code to user.phone: 6 sent, 7 with the message on failure,
     * the same codes as requestVerificationCode.
     */
    public void requestSmsCode(RequestEntity requestEntity, final ApiCallBack<UserEntityResult> apiCallBack) {
        Log.httpStart(TAG, "requestSmsCode");
        sendCodeRequest("requestSmsCode",
                apiService.requestSmsCode(createBody(decorate(requestEntity))), requestEntity.getUser(), apiCallBack);
    }

    /**
     * Shared by both code requests, with method used only as the log label. Both outcomes hand
     * back the request's user unchanged, since the answer holds no account.
     */
    private void sendCodeRequest(final String method, io.reactivex.Observable<BaseResponse<Object>> request,
                                 final UserEntity requestUser, final ApiCallBack<UserEntityResult> apiCallBack) {
        request.compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<Object>>() {
                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        Log.httpFail(TAG, method, throwable.message);
                        apiCallBack.onFinished(7, new UserEntityResult(7, throwable.message, requestUser));
                    }

                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        Log.httpSuccess(TAG, method);
                        apiCallBack.onFinished(6, new UserEntityResult(6, response.getMsg(), requestUser));
                    }
                });
    }

    /**
     * Replaces the password of an email account with user.new_password, checked by the emailed
     * code: 8 done (the saved rows of that account get the new hash), 9 with the message on
     * failure.
     */
    public void emailResetPassword(RequestEntity requestEntity, final ApiCallBack<UserEntityResult> apiCallBack) {
        Log.httpStart(TAG, "emailResetPassword");
        final UserEntity requestUser = requestEntity.getUser();
        apiService.forgetPassword(createBody(decorate(requestEntity)))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<Object>>() {
                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        Log.httpFail(TAG, "emailResetPassword", throwable.message);
                        apiCallBack.onFinished(9, new UserEntityResult(9, throwable.message, requestUser));
                    }

                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        Log.httpSuccess(TAG, "emailResetPassword");
                        // The update uses the request's user, so the stored hash is whatever that
                        // entity carries. The saved rows are changed before the callback runs, so
                        // the caller already sees them updated.
                        UserManager.newInstance().updateUserPwdInDb(requestUser);
                        apiCallBack.onFinished(8, new UserEntityResult(8, response.getMsg(), requestUser));
                    }
                });
    }

    /**
     * Gives the current account a password of its own (user.new_password): 8 done, and the
     * current account then holds that hash with set_password 1; 9 with the message on failure.
     */
    public void setPassword(RequestEntity requestEntity, final ApiCallBack<UserEntityResult> apiCallBack) {
        Log.httpStart(TAG, "setPassword");
        final UserEntity requestUser = requestEntity.getUser();
        apiService.setPassword(createBody(decorate(requestEntity)))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<Object>>() {
                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        Log.httpFail(TAG, "setPassword", throwable.message);
                        apiCallBack.onFinished(9, new UserEntityResult(9, throwable.message, requestUser));
                    }

                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        Log.httpSuccess(TAG, "setPassword");
                        // The current account is read when the answer arrives, not when the
                        // request was sent.
                        UserEntity current = UserManager.newInstance().getUser();
                        // When no account is current or the new password is empty, nothing is
                        // saved, yet the caller still gets 8, possibly with a null account.
                        if (current != null && !TextUtils.isEmpty(requestUser.getNewPassword())) {
                            current.setPassword(requestUser.getNewPassword());
                            // Clearing new_password and marking set_password 1 leaves the new hash
                            // only in password on the saved account.
                            current.setNewPassword(null);
                            current.setSetPassword(1);
                            UserManager.newInstance().saveUser(current);
                        }
                        apiCallBack.onFinished(8, new UserEntityResult(8, response.getMsg(), current));
                    }
                });
    }

    /**
     * Binds user.email to the current account, checked by the emailed code: 12 bound, and the
     * current account's extra then holds the email; 13 with the message on failure.
     */
    public void bindEmail(RequestEntity requestEntity, final ApiCallBack<UserEntityResult> apiCallBack) {
        Log.httpStart(TAG, "bindEmail");
        final UserEntity requestUser = requestEntity.getUser();
        apiService.bindEmail(createBody(decorate(requestEntity)))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<Object>>() {
                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        Log.httpFail(TAG, "bindEmail", throwable.message);
                        apiCallBack.onFinished(13, new UserEntityResult(13, throwable.message, requestUser));
                    }

                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        Log.httpSuccess(TAG, "bindEmail");
                        UserEntity current = UserManager.newInstance().getUser();
                        if (current != null && !TextUtils.isEmpty(requestUser.getEmail())) {
                            // The bound email is kept in the account's extra field, which is where
                            // this account reads it back from.
                            current.setExtra(requestUser.getEmail());
                            UserManager.newInstance().saveUser(current);
                        }
                        // The result carries the current account as read above, which can be null
                        // even on success.
                        apiCallBack.onFinished(12, new UserEntityResult(12, response.getMsg(), current));
                    }
                });
    }

    /**
     * Binds a third-party account to the current account. The entity is the provider's login
     * result carrying the current account's user id and access token plus the provider's user
     * type, open id and nick name. 338 bound (the binding is saved on the current account), 342
     * when that provider is already bound, 339 with the message on any other failure.
     */
    public void bindThirdLogin(final UserEntity userEntity, final ApiCallBack<UserEntityResult> apiCallBack) {
        Log.httpStart(TAG, "bindThirdLogin");
        // The caller's entity is sent as the request's user and handed back as is in every result.
        apiService.bindAccount(createBody(decorate(RequestEntity.create().setUser(userEntity))))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    public void onError(ResponseThrowable e) {
                        Log.httpFail(TAG, "bindThirdLogin", e.message);
                        apiCallBack.onFinished(339, new UserEntityResult(339, e.message, userEntity));
                    }

                    @Override
                    public void onFinish(BaseResponse<Object> response) {
                        if (response.isOk()) {
                            Log.httpSuccess(TAG, "bindThirdLogin");
                            // When neither user_from nor a known user type names the platform, the
                            // database is not updated, yet the caller still gets 338.
                            String platform = platformName(userEntity);
                            if (!TextUtils.isEmpty(platform)) {
                                UserManager.newInstance().updateBindAccountInDb(platform, bindLabel(userEntity, platform));
                            }
                            apiCallBack.onFinished(338, new UserEntityResult(338, response.getMsg(), userEntity));
                        } else {
                            Log.httpFail(TAG, "bindThirdLogin", "ret=" + response.getRet() + " " + response.getMsg());
                            // For example, ret 342 is passed through as 342, while ret 5 or any
                            // other ret becomes 339.
                            int code = response.getRet() == 342 ? 342 : 339;
                            apiCallBack.onFinished(code, new UserEntityResult(code, response.getMsg(), userEntity));
                        }
                    }
                });
    }

    /**
     * The signature a web page needs for its own requests: the same MD5 signature
     * WebViewHttpData puts on the H5 request bodies, over the JSON of the request entity.
     */
    public String getSign(RequestEntity requestEntity) {
        // A null entity gives an empty string instead of a signature; otherwise the signature is
        // computed over the entity's toString() JSON.
        return requestEntity == null ? "" : sign(requestEntity.toString());
    }

    /**
     * Reads the account's VIP state (server path "user/game/sdk/vip/info") right after the game
     * confirmed the login. On success the entity's vip flag is set from the answer, so
     * UserManager.onLoginRsp stores it with the account; the callback gets 0 and the answer, or 1
     * and null.
     */
    public void getUserVipInfo(final UserEntity userEntity, final ApiCallBack<UserInfoResult> apiCallBack) {
        Log.httpStart(TAG, "getUserVipInfo");
        apiService.userVipInfo(createBody(decorate(RequestEntity.create().setUser(userEntity))))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<UserInfoResult>>() {
                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        Log.httpFail(TAG, "getUserVipInfo", throwable.message);
                        // The callback gets null on failure, so callers must not read the result
                        // when the code is 1.
                        apiCallBack.onFinished(1, null);
                    }

                    @Override
                    public void onSuccess(BaseResponse<UserInfoResult> response) {
                        UserInfoResult info = response.getContent();
                        Log.httpSuccess(TAG, "getUserVipInfo", info != null ? "vip=" + info.isVip() : "no content");
                        // The caller's entity is changed in place, and only when the answer holds
                        // a vip value; a missing value leaves the previous flag untouched.
                        if (info != null && info.isVip() != null) {
                            userEntity.setVip(info.isVip());
                        }
                        // 0 is reported for any answer that reaches onSuccess, even one without
                        // content, in which case info is null.
                        apiCallBack.onFinished(0, info);
                    }
                });
    }

    /**
     * Asks whether the current account is flagged for malicious refunds; a flagged account is
     * shown the rubbish-user dialog. Nothing is reported back.
     */
    public void maliciousRefund() {
        // The current account is read at call time, and no request is sent without one.
        UserEntity user = UserManager.newInstance().getUser();
        if (user == null) {
            Log.w(TAG, "maliciousRefund", "no current account, skipped");
            return;
        }
        Log.httpStart(TAG, "maliciousRefund");
        apiService.maliciousRefund(createBody(decorate(RequestEntity.create().setUser(user))))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<UserInfoResult>>() {
                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        Log.httpFail(TAG, "maliciousRefund", throwable.message);
                    }

                    @Override
                    public void onSuccess(BaseResponse<UserInfoResult> response) {
                        // A missing content counts as not flagged, so no dialog is shown.
                        boolean flagged = response.getContent() != null && response.getContent().isMaliciousRefundsUser();
                        Log.httpSuccess(TAG, "maliciousRefund", "flagged=" + flagged);
                        if (flagged) {
                            MessageTipsManager.getInstance().showRubbishUserDialog();
                        }
                    }
                });
    }

    /**
     * Restores the device's account list from the server when the local table is empty (e.g.
     * after a reinstall): every account of the last uploaded list is saved locally, and the most
     * recently logged-in one becomes the current account unless one is already loaded.
     */
    public void getAccountHistoryAndSave() {
        Log.httpStart(TAG, "getAccountHistoryAndSave");
        // Only the decorated sections are sent, with no user.
        apiService.getAccountHistory(createBody(decorate(RequestEntity.create())))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<AccountHistoryResult>>() {
                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        Log.httpFail(TAG, "getAccountHistoryAndSave", throwable.message);
                    }

                    @Override
                    public void onSuccess(BaseResponse<AccountHistoryResult> response) {
                        // The list arrives as a JSON string in the content's token field, the same
                        // string sendAccountHistory uploaded under the key "token".
                        String history = response.getContent() != null ? response.getContent().getToken() : null;
                        if (TextUtils.isEmpty(history)) {
                            Log.httpSuccess(TAG, "getAccountHistoryAndSave", "no history");
                            return;
                        }
                        List<UserEntity> accounts;
                        try {
                            // Read with the same Gson that UserManager.sendUserToHttp wrote it with.
                            accounts = GsonUtil.gsonBuilder().fromJson(history, new TypeToken<List<UserEntity>>() {
                            }.getType());
                        } catch (Exception e) {
                            // Unreadable JSON stops the restore quietly, so nothing is saved and
                            // the current account is left as it was.
                            Log.e(TAG, "getAccountHistoryAndSave", "unreadable history", e);
                            return;
                        }
                        if (accounts == null || accounts.isEmpty()) {
                            Log.httpSuccess(TAG, "getAccountHistoryAndSave", "empty history");
                            return;
                        }
                        UserEntity newest = null;
                        for (UserEntity account : accounts) {
                            // Entries without a user id are skipped, so they are neither saved nor
                            // chosen as the newest.
                            if (account == null || TextUtils.isEmpty(account.getUserId())) {
                                continue;
                            }
                            UserManager.newInstance().saveUserInDb(account);
                            // Because of >=, when two accounts share a time the later one in the
                            // list wins. For example, times 100, 200 and 200 pick the third
                            // account; an account without a create time counts as 0 and loses to
                            // any timed one.
                            if (newest == null || loginTime(account) >= loginTime(newest)) {
                                newest = account;
                            }
                        }
                        // The count is the size of the received list, which includes any skipped
                        // entries.
                        Log.httpSuccess(TAG, "getAccountHistoryAndSave", "count=" + accounts.size());
                        // An account that is already usable is never replaced; the restored newest
                        // one only fills the gap.
                        if (newest != null && !UserManager.newInstance().checkUserAvailable()) {
                            UserManager.newInstance().setUser(newest);
                        }
                    }
                });
    }

    /**
     * Uploads the device's account list (the JSON of the saved official, guest and phone
     * accounts) under the key "token", so getAccountHistoryAndSave can restore it later.
     */
    public void sendAccountHistory(String accountsJson) {
        Log.httpStart(TAG, "sendAccountHistory");
        // The decorated entity is turned into a JsonObject so that an extra top-level "token"
        // property, which RequestEntity does not have, can be added to it.
        JsonObject body = JsonParser.parseString(decorate(RequestEntity.create()).toString()).getAsJsonObject();
        // addProperty stores the list as an escaped JSON string value, not as a nested array;
        // getAccountHistoryAndSave parses that string back.
        body.addProperty("token", accountsJson);
        // The finished JSON text is posted with createJsonBody, because no RequestEntity holds the
        // added property.
        apiService.sendAccountHistory(createJsonBody(body.toString()))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<Object>>() {
                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        Log.httpFail(TAG, "sendAccountHistory", throwable.message);
                    }

                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        Log.httpSuccess(TAG, "sendAccountHistory");
                    }
                });
    }

    /**
     * Saves the logged-in account as the current one, reports 0 to the caller and then tells
     * LoginUiManager (and through it the game) with status 0.
     *
     * @param requestUser the user the login request carried, or null for a quick login
     */
    private void onLoginSuccess(UserEntity requestUser, LoginEntity answer, String msg,
                                ApiCallBack<UserEntityResult> apiCallBack) {
        UserEntity account = mergeAccount(requestUser, answer);
        // UserManager keeps its own copy, so later edits of the result do not reach it.
        UserEntity saved = Utils.customerClone(account);
        UserManager.newInstance().saveUser(saved != null ? saved : account);
        UserEntityResult result = new UserEntityResult(0, msg, account);
        // The caller is answered before the broadcast, so its callback runs before LoginUiManager
        // hears of the login.
        apiCallBack.onFinished(0, result);
        Messenger.getDefault().send(result, TOKEN_LOGIN_CALLBACK);
    }

    /**
     * The account to keep after a login: the answer's fields, completed by the request's for the
     * fields the answer leaves out (e.g. the bindings of a saved account). The tokens come only
     * from the answer, because an old temp token is spent. The password is stored as the hash,
     * from the request when it sent one, else from the answer (a quick login's generated plain
     * password). The login time is stamped as the create time, which orders the saved accounts.
     */
    private UserEntity mergeAccount(UserEntity requestUser, LoginEntity answer) {
        Gson gson = GsonUtil.gsonBuilder();
        // The answer is written as a UserEntity, so only the fields UserEntity declares are kept,
        // even though the answer is a LoginEntity.
        JsonObject merged = gson.toJsonTree(answer, UserEntity.class).getAsJsonObject();
        if (requestUser != null) {
            JsonObject sent = gson.toJsonTree(requestUser, UserEntity.class).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : sent.entrySet()) {
                String key = entry.getKey();
                // Only keys the answer lacks are copied, and the tokens and new_password are never
                // taken from the request. For example, an email sent in the request but missing
                // from the answer is kept, while an old access_token is dropped.
                if (!merged.has(key) && !key.equals("access_token") && !key.equals("temp_token")
                        && !key.equals("new_password")) {
                    merged.add(key, entry.getValue());
                }
            }
        }
        UserEntity account = gson.fromJson(merged, UserEntity.class);
        // For example, a login that sent a password uses the request's value; a quick login with a
        // null request user uses the answer's generated password.
        String password = requestUser != null && !TextUtils.isEmpty(requestUser.getPassword())
                ? requestUser.getPassword() : answer.getPassword();
        // An empty password is stored as null rather than as the hash of an empty string.
        account.setPassword(TextUtils.isEmpty(password) ? null : StringUtil.generatePassword(password));
        account.setNewPassword(null);
        // Any create time from the answer or the request is overwritten with the current time, so
        // the newest login sorts first.
        account.setCreateTime(new Date());
        return account;
    }

    /**
     * A plain UserEntity copy of an answer, so the saved and handed-out account is not a
     * subclass.
     */
    private UserEntity plainAccount(UserEntity answer) {
        Gson gson = GsonUtil.gsonBuilder();
        // The round trip through the UserEntity type drops the subclass's extra fields and gives a
        // new object of the plain class.
        return gson.fromJson(gson.toJsonTree(answer, UserEntity.class), UserEntity.class);
    }

    /**
     * Reads an untyped answer (a map from Gson) as an account; null when it is none.
     */
    private UserEntity toUserEntity(Object content) {
        try {
            Gson gson = GsonUtil.gsonBuilder();
            // toJsonTree uses the runtime type of the content, usually a map, and fromJson then
            // maps its keys onto UserEntity's fields.
            return gson.fromJson(gson.toJsonTree(content), UserEntity.class);
        } catch (Exception e) {
            Log.e(TAG, "toUserEntity", "answer is not an account", e);
            return null;
        }
    }

    /**
     * The login request for a re-login answer: the returned account, with the Facebook section a
     * Facebook account (type 2) needs, as LoginViewModel builds it.
     */
    private RequestEntity reloginRequest(UserEntity account) {
        RequestEntity request = RequestEntity.create().setUser(account);
        // The null check must come first, because comparing the boxed user type with 2 unboxes it
        // and would throw on null.
        if (account.getUserType() != null && account.getUserType() == 2) {
            // The Facebook section is built from the temp token of the returned account, not from
            // the original request.
            request.setFacebook(new FacebookEntity(account.getTempToken()));
        }
        return request;
    }

    private boolean isReloginCode(int code) {
        // A linear scan over the seven re-login codes.
        for (int reloginCode : RELOGIN_CODES) {
            if (reloginCode == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * The platform name UserManager.updateBindAccountInDb expects ("google", "facebook", ...):
     * the provider's user_from, or the name of the login type with the entity's user type.
     */
    private String platformName(UserEntity userEntity) {
        // A non-empty user_from is used before the user type is looked up.
        if (!TextUtils.isEmpty(userEntity.getUserFrom())) {
            return userEntity.getUserFrom();
        }
        if (userEntity.getUserType() != null) {
            // The user type is matched against each ThirdLoginType id; when none matches, null is
            // returned and no binding is saved.
            for (ThirdLoginType type : ThirdLoginType.values()) {
                if (type.getId() == userEntity.getUserType()) {
                    return type.getName();
                }
            }
        }
        return null;
    }

    /**
     * What a binding shows, as SdkHttpData.getUserInfo stores it: the nick name, else the open
     * id, else the platform name.
     */
    private String bindLabel(UserEntity userEntity, String platform) {
        // The nick name is tried first, then the open id, then the platform name, so the label is
        // never empty when a platform was found.
        if (!TextUtils.isEmpty(userEntity.getNickName())) {
            return userEntity.getNickName();
        }
        if (!TextUtils.isEmpty(userEntity.getOpenId())) {
            return userEntity.getOpenId();
        }
        return platform;
    }

    private long loginTime(UserEntity account) {
        // A null create time counts as 0, so that account sorts as the oldest.
        return account.getCreateTime() != null ? account.getCreateTime().getTime() : 0L;
    }

    /**
     * Adds the sections every account request carries.
     */
    private RequestEntity decorate(RequestEntity requestEntity) {
        // Each setter returns the entity, so one chain adds all four sections to the same request
        // before it is posted.
        return requestEntity.setGame().setDevice().setChannel().setTime();
    }
}
