/*
 * Drives an email password-reset screen: bound fields hold the address, verification code and new
 * password, and bound commands validate them before asking for a "forgetPassword" code or sending
 * the reset through AccountHttpData. Every request, including the sign-in that follows a reset,
 * reports to one MyApiCallBack, which closes the progress dialog and branches on the status code.
 * Code 8 shows a success toast and then logs in with the new password. Code 0 records login method
 * 0 and finishes the screen. The view watches uc for the password-eye toggle and the resend
 * countdown.
 */
package com.velvonex.sdk.ui.viewModel;

import android.app.Application;
import android.text.TextUtils;

import androidx.databinding.ObservableField;

import com.velvonex.mvvm.base.BaseViewModel;
import com.velvonex.mvvm.binding.command.BindingCommand;
import com.velvonex.mvvm.bus.event.SingleLiveEvent;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.entity.request.RequestEntity;
import com.velvonex.sdk.entity.request.VerifyEntity;
import com.velvonex.sdk.http.AccountHttpData;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.UserEntityResult;
import com.velvonex.sdk.ui.activity.OfficialLoginActivity;
import com.velvonex.sdk.utils.StringUtil;

public class EmailResetPasswordViewModel extends BaseViewModel {
    public ObservableField<String> userNameObservable = new ObservableField<>("");
    public ObservableField<String> passwordObservable = new ObservableField<>("");
    public ObservableField<String> codeObservable = new ObservableField<>("");
    public UIChangeObservable uc = new UIChangeObservable();
    public BindingCommand onGetCodeClick = new BindingCommand<>(this::requestCode);
    public BindingCommand onResetPasswordClick = new BindingCommand<>(this::resetPassword);
    public BindingCommand onPasswordEyeClick = new BindingCommand<>(() -> {
        // Toggles the eye flag, with unset counted as false: null or false gives true, and true
        // gives false.
        uc.passWordEyeEvent.postValue(uc.passWordEyeEvent.getValue() == null || !uc.passWordEyeEvent.getValue());
    });
    /**
     * Shared by the code request, the reset and the login, so its switch covers status codes from
     * all three.
     */
    private final MyApiCallBack myApiCallBack = new MyApiCallBack();

    public EmailResetPasswordViewModel(Application application) {
        super(application, R.string.jh_reset_password);
    }

    /**
     * Sends the new password in the ordinary password field, using the same
     * StringUtil.generatePassword call as the reset, so the sign-in uses the value that was just
     * set.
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
     * Only the email is validated; the action "forgetPassword" marks this code request apart from
     * the "register" one used for sign-up.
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
        verify.setApiAction("forgetPassword");
        request.setUser(user);
        request.setVerify(verify);
        AccountHttpData.getInstance().requestVerificationCode(request, myApiCallBack);
    }

    /**
     * Runs the same six checks in the same order as registration and stops at the first failure
     * with its own toast.
     */
    private void resetPassword() {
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
        showDialog(R.string.jh_change_password_process);
        RequestEntity request = RequestEntity.create();

        UserEntity user = new UserEntity();
        user.setEmail(email);
        // The email fills the email, user name and nick name fields alike, and the password goes
        // into newPassword rather than password.
        user.setUserName(email);
        user.setNickName(email);
        user.setUserFrom("email");
        user.setNewPassword(StringUtil.generatePassword(password));
        VerifyEntity verify = new VerifyEntity();
        verify.setApiAction("forgetPassword");
        verify.setCode(code);
        verify.setWay("email");
        request.setUser(user);
        request.setVerify(verify);
        AccountHttpData.getInstance().emailResetPassword(request, myApiCallBack);
    }

    @Override
    public void onBack() {
        startActivity(OfficialLoginActivity.class);
        finish();
    }

    public static class UIChangeObservable {
        public SingleLiveEvent<Boolean> passWordEyeEvent = new SingleLiveEvent<>();
        public SingleLiveEvent<Boolean> countDownTimerEvent = new SingleLiveEvent<>();
    }

    private class MyApiCallBack implements ApiCallBack<UserEntityResult> {

        @Override
        public void onFinished(int code, UserEntityResult result) {
            // Dismissed before anything else so the dialog closes on every outcome, including a
            // null result.
            dismissDialog();
            if (result == null) {
                showToast(R.string.jh_unknown_error);
                return;
            }
            // Status codes reported by AccountHttpData
            switch (code) {
                case 0:
                    UserManager.newInstance().setLastLoginMethod(0);
                    finish();
                    break;
                case 8:
                    // The toast shows first; login() then opens its own progress dialog, and its
                    // result comes back into this method.
                    showToast(R.string.jh_change_password_success);
                    login();
                    break;
                case 6:
                    // Starts the view's resend countdown after a code has been sent.
                    uc.countDownTimerEvent.postValue(true);
                    showToast(R.string.jh_request_verification_code_success);
                    break;
                case 1:
                case 7:
                case 9:
                    showToast(result.getMessage());
                    break;
                // Unlisted codes do nothing beyond the dialog already being closed.
                default:
                    break;
            }
        }
    }
}
