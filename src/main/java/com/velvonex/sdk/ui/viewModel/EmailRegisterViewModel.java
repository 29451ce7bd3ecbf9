/*
 * Drives an email sign-up screen: data-bound fields hold the address, verification code and
 * password, and bound commands validate them before sending a code request or a registration
 * through AccountHttpData. Every request, including the follow-up login, reports to one shared
 * MyApiCallBack, which closes the progress dialog and branches on the integer status code. Code 3
 * triggers a login with the same field values, and code 0 records login method 0 and closes the
 * screen. The view watches uc for the password-visibility toggle and the resend countdown.
 */
package com.velvonex.sdk.ui.viewModel;

import android.app.Application;
import android.text.TextUtils;

import androidx.databinding.ObservableField;

import com.velvonex.mvvm.base.BaseViewModel;
import com.velvonex.mvvm.binding.command.BindingCommand;
import com.velvonex.mvvm.bus.event.SingleLiveEvent;
import com.velvonex.sdk.afevent.AfActionUtils;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.entity.request.RequestEntity;
import com.velvonex.sdk.entity.request.VerifyEntity;
import com.velvonex.sdk.http.AccountHttpData;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.UserEntityResult;
import com.velvonex.sdk.observer.ObserverManager;
import com.velvonex.sdk.ui.activity.OfficialLoginActivity;
import com.velvonex.sdk.utils.StringUtil;

public class EmailRegisterViewModel extends BaseViewModel {
    public ObservableField<String> userNameObservable = new ObservableField<>("");
    public ObservableField<String> passwordObservable = new ObservableField<>("");
    public ObservableField<String> codeObservable = new ObservableField<>("");
    public UIChangeObservable uc = new UIChangeObservable();
    public BindingCommand onGetCodeClick = new BindingCommand<>(this::requestCode);
    public BindingCommand onCommitClick = new BindingCommand<>(this::registerEmail);
    public BindingCommand onPasswordEyeClick = new BindingCommand<>(() -> {
        // Flips the visibility flag and treats an unset value as false: null gives true, true
        // gives false, false gives true.
        uc.passWordEyeEvent.postValue(uc.passWordEyeEvent.getValue() == null || !uc.passWordEyeEvent.getValue());
    });
    /**
     * One instance serves the code request, the registration and the login, so its switch has to
     * handle status codes from all three.
     */
    private final MyApiCallBack myApiCallBack = new MyApiCallBack();

    public EmailRegisterViewModel(Application application) {
        super(application, R.string.jh_register);
    }

    /**
     * Reads the fields again when called, so it logs in with whatever was typed for registration;
     * the password goes through the same StringUtil.generatePassword call as in registerEmail, so
     * both requests carry matching values.
     */
    private void login() {
        showDialog(R.string.jh_login_process);
        String email = userNameObservable.get();
        RequestEntity request = RequestEntity.create();
        UserEntity user = new UserEntity();
        user.setUserFrom("email");
        user.setUserType(0);
        user.setNickName(email);
        user.setEmail(email);
        user.setPassword(StringUtil.generatePassword(passwordObservable.get()));
        request.setUser(user);
        AccountHttpData.getInstance().login(request, myApiCallBack, true);
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so only one toast shows:
     * empty email, email format, empty code, code format, empty password, then the password rule.
     */
    private void registerEmail() {
        String email = userNameObservable.get();
        String code = codeObservable.get();
        String password = passwordObservable.get();
        if (TextUtils.isEmpty(email)) {
            showToast(R.string.jh_email_null_limit);
            return;
        }
        if (!StringUtil.validateEmail(email)) {
            showToast(R.string.jh_email_illegal_limit);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast(R.string.jh_verification_code_null_limit);
            return;
        }
        if (!StringUtil.validateVerificationCode(code)) {
            showToast(R.string.jh_verification_code_error);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.jh_password_null_limit);
            return;
        }
        if (!StringUtil.validatePassword(password)) {
            showToast(R.string.jh_password_length_limit);
            return;
        }
        // The tracking notification fires only after every check has passed, before the dialog and
        // the request.
        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onLoginButtonClick(0));
        showDialog(R.string.jh_regist_process);
        RequestEntity request = RequestEntity.create();
        UserEntity user = new UserEntity();
        user.setEmail(email);
        user.setUserFrom("email");
        user.setPassword(StringUtil.generatePassword(password));
        VerifyEntity verify = new VerifyEntity();
        verify.setApiAction("register");
        verify.setCode(code);
        verify.setWay("email");
        request.setUser(user);
        request.setVerify(verify);
        AccountHttpData.getInstance().register(request, myApiCallBack);
    }

    /**
     * Only the email is needed here; the code and password fields are not read.
     */
    private void requestCode() {
        String email = userNameObservable.get();
        if (TextUtils.isEmpty(email)) {
            showToast(R.string.jh_email_null_limit);
            return;
        }
        if (!StringUtil.validateEmail(email)) {
            showToast(R.string.jh_email_illegal_limit);
            return;
        }
        showDialog(R.string.jh_request_verification_code_process);
        RequestEntity request = RequestEntity.create();
        UserEntity user = new UserEntity();
        user.setEmail(email);
        VerifyEntity verify = new VerifyEntity();
        verify.setWay("email");
        verify.setApiAction("register");
        request.setUser(user);
        request.setVerify(verify);
        AccountHttpData.getInstance().requestVerificationCode(request, myApiCallBack);
    }

    @Override
    public void onBack() {
        startActivity(OfficialLoginActivity.class);
        finish();
    }

    private class MyApiCallBack implements ApiCallBack<UserEntityResult> {

        @Override
        public void onFinished(int code, UserEntityResult result) {
            // Dismissed first so the dialog closes on every outcome, including a null result and
            // codes the switch ignores.
            dismissDialog();
            if (result == null) {
                showToast(R.string.jh_unknown_error);
                return;
            }
            // Status codes reported by AccountHttpData
            switch (code) {
                case 3:
                    // Starts a second request whose result comes back into this same method.
                    login();
                    break;
                case 0:
                    UserManager.newInstance().setLastLoginMethod(0);
                    finish();
                    break;
                case 6:
                    // Starts the view's resend countdown.
                    uc.countDownTimerEvent.postValue(true);
                    showToast(R.string.jh_request_verification_code_success);
                    break;
                case 1:
                case 4:
                case 7:
                    showToast(result.getMessage());
                    break;
                // Other codes are ignored; the dialog is already closed.
                default:
                    break;
            }
        }
    }

    /**
     * Events the bound view observes; apart from reading the eye flag to toggle it, the view model
     * only posts to them.
     */
    public static class UIChangeObservable {
        public SingleLiveEvent<Boolean> passWordEyeEvent = new SingleLiveEvent<>();
        public SingleLiveEvent<Boolean> countDownTimerEvent = new SingleLiveEvent<>();
    }
}
