/*
 * Checks the typed email and password, sends a login with user type 0 and origin "email", and
 * closes the screen when the server answers code 0. The data-bound fields hold what was typed, and
 * login reads them at tap time, so the checks see the latest text. Register and password reset
 * leave through their own screens, while back returns to the login picker. The password eye only
 * toggles a live event; the view decides how to show the field.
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
import com.velvonex.sdk.http.AccountHttpData;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.UserEntityResult;
import com.velvonex.sdk.observer.ObserverManager;
import com.velvonex.sdk.ui.activity.EmailRegisterActivity;
import com.velvonex.sdk.ui.activity.EmailResetPasswordActivity;
import com.velvonex.sdk.ui.activity.LoginActivity;
import com.velvonex.sdk.utils.StringUtil;

/**
 * Email and password login. The email is the account name; the password is sent only as
 * generatePassword of what was typed. A successful login closes the screen: the result reaches
 * the game through AccountHttpData's login callback token, not through this screen.
 */
public class OfficialLoginViewModel extends BaseViewModel {
    public ObservableField<String> userNameObservable = new ObservableField<>("");
    public ObservableField<String> passwordObservable = new ObservableField<>("");
    public UIChangeObservable uc = new UIChangeObservable();
    public BindingCommand onLoginClick = new BindingCommand<>(this::login);
    public BindingCommand onRegisterClick = new BindingCommand<>(this::goRegister);
    public BindingCommand onForgetPasswordClick = new BindingCommand<>(this::goResetPassword);
    /**
     * A value never posted counts as hidden, so the first tap shows the password.
     */
    public BindingCommand onPasswordEyeClick = new BindingCommand<>(() -> {
        uc.passWordEyeEvent.postValue(uc.passWordEyeEvent.getValue() == null || !uc.passWordEyeEvent.getValue());
    });
    /**
     * One callback serves every login attempt. It dismisses the progress dialog first, so no
     * outcome leaves the dialog on screen.
     */
    private final MyApiCallBack myApiCallBack = new MyApiCallBack();

    public OfficialLoginViewModel(Application application) {
        super(application, R.string.jh_login_method_email);
    }

    /**
     * Register and reset replace this screen; their back buttons bring it back.
     */
    private void goRegister() {
        startActivity(EmailRegisterActivity.class);
        finish();
    }

    private void goResetPassword() {
        startActivity(EmailResetPasswordActivity.class);
        finish();
    }

    /**
     * Checks run email, then password, and stop at the first failure with its toast; nothing is
     * sent then. The password length is not checked here, so accounts with an older, shorter
     * password can still log in.
     */
    private void login() {
        String email = userNameObservable.get();
        String password = passwordObservable.get();
        if (TextUtils.isEmpty(email)) {
            showToast(R.string.jh_email_null_limit);
            return;
        }
        // validateEmail runs only after the empty check, so an empty field always gets the null
        // toast and never the illegal-format one.
        if (!StringUtil.validateEmail(email)) {
            showToast(R.string.jh_email_illegal_limit);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.jh_password_null_limit);
            return;
        }
        // The login-button event (id 0) is reported only after every check passes, so rejected
        // input is never counted.
        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onLoginButtonClick(0));
        showDialog(R.string.jh_login_process);
        RequestEntity request = RequestEntity.create();
        UserEntity user = new UserEntity();
        // Type 0 matches the last login method stored on success; the email fills both the user
        // name and the email field.
        user.setUserType(0);
        user.setUserFrom("email");
        user.setUserName(email);
        user.setEmail(email);
        user.setPassword(StringUtil.generatePassword(password));
        request.setUser(user);
        AccountHttpData.getInstance().login(request, myApiCallBack, true);
    }

    /**
     * The picker was closed when this screen opened, so back opens it again.
     */
    @Override
    public void onBack() {
        startActivity(LoginActivity.class);
        finish();
    }

    public static class UIChangeObservable {
        public SingleLiveEvent<Boolean> passWordEyeEvent = new SingleLiveEvent<>();
    }

    private class MyApiCallBack implements ApiCallBack<UserEntityResult> {

        @Override
        public void onFinished(int code, UserEntityResult result) {
            dismissDialog();
            // A null result has nothing to read, so only the generic error shows and the typed
            // values stay.
            if (result == null) {
                showToast(R.string.jh_unknown_error);
                return;
            }
            if (code == 0) {
                // Stores 0 as the last login method before the screen closes.
                UserManager.newInstance().setLastLoginMethod(0);
                finish();
            } else {
                // Every failure keeps the screen and the typed values, so the player can retry.
                showToast(result.getMessage());
            }
        }
    }
}
