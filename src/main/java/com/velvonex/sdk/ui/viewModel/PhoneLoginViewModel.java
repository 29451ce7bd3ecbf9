/*
 * Checks the typed number and code, then sends either an SMS code request or a login. The login
 * carries user type 8, origin "phone" and a verify part holding the code. Both requests share one
 * callback, which tells them apart by result code: 0 stores 8 as the last login method and closes
 * the screen, 6 starts the resend countdown, and any other code shows the server's message.
 * checkPhone guards both paths, so a number that cannot request a code cannot log in either.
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
import com.velvonex.sdk.ui.activity.LoginActivity;
import com.velvonex.sdk.utils.StringUtil;

import java.util.regex.Pattern;

/**
 * Phone number and SMS code login. The first login of a number creates its account on the
 * server, so there is no separate sign-up. A successful login closes the screen.
 */
public class PhoneLoginViewModel extends BaseViewModel {
    /**
     * Digits with an optional leading "+": short enough for any national number, long enough to
     * reject a stray keypress.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("\\+?[0-9]{5,15}");

    public ObservableField<String> phoneObservable = new ObservableField<>("");
    public ObservableField<String> codeObservable = new ObservableField<>("");
    public UIChangeObservable uc = new UIChangeObservable();
    public BindingCommand onGetCodeClick = new BindingCommand<>(this::requestCode);
    public BindingCommand onLoginClick = new BindingCommand<>(this::login);
    /**
     * Serves both the code request (6 sent, 7 failed) and the login (0 success, anything else a
     * failure with the server's message).
     */
    private final MyApiCallBack myApiCallBack = new MyApiCallBack();

    public PhoneLoginViewModel(Application application) {
        super(application, R.string.jh_login_method_phone);
    }

    /**
     * Shows the toast of the first problem with the number, or returns true when it can be sent.
     */
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.jh_login_phone_null_limit);
            return false;
        }
        // matches needs the whole string to fit. "+4412345" passes with 7 digits, "12 345" fails
        // on the space, "1234" fails with only 4 digits, and a "+" anywhere but first fails.
        if (!PHONE_PATTERN.matcher(phone).matches()) {
            showToast(R.string.jh_login_phone_illegal_limit);
            return false;
        }
        return true;
    }

    /**
     * Only the number is checked; the code field may still be empty when a code is requested.
     */
    private void requestCode() {
        String phone = phoneObservable.get();
        if (!checkPhone(phone)) {
            return;
        }
        // The code request carries only the phone on its user part, with no type or origin.
        showDialog(R.string.jh_request_verification_code_process);
        RequestEntity request = RequestEntity.create();
        UserEntity user = new UserEntity();
        user.setPhone(phone);
        request.setUser(user);
        AccountHttpData.getInstance().requestSmsCode(request, myApiCallBack);
    }

    /**
     * Checks run number, then code, and stop at the first failure; the code goes in the verify
     * part with way "phone".
     */
    private void login() {
        String phone = phoneObservable.get();
        String code = codeObservable.get();
        if (!checkPhone(phone)) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast(R.string.jh_verification_code_null_limit);
            return;
        }
        // A non-empty code that fails validateVerificationCode stops here with its own toast, so
        // only codes that pass reach the server.
        if (!StringUtil.validateVerificationCode(code)) {
            showToast(R.string.jh_verification_code_error);
            return;
        }
        // Reports login-button event 8, the same number used for the user type and for the last
        // login method.
        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onLoginButtonClick(8));
        showDialog(R.string.jh_login_process);
        RequestEntity request = RequestEntity.create();
        UserEntity user = new UserEntity();
        user.setUserType(8);
        user.setUserFrom("phone");
        user.setPhone(phone);
        VerifyEntity verify = new VerifyEntity();
        verify.setWay("phone");
        verify.setCode(code);
        request.setUser(user);
        request.setVerify(verify);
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
        public SingleLiveEvent<Boolean> countDownTimerEvent = new SingleLiveEvent<>();
    }

    private class MyApiCallBack implements ApiCallBack<UserEntityResult> {

        @Override
        public void onFinished(int code, UserEntityResult result) {
            dismissDialog();
            // With no result the code cannot be told apart, so neither the countdown nor the close
            // happens.
            if (result == null) {
                showToast(R.string.jh_unknown_error);
                return;
            }
            // Code 7, a failed send, falls to the default: it shows the server's message and
            // starts no countdown.
            switch (code) {
                case 0:
                    UserManager.newInstance().setLastLoginMethod(8);
                    finish();
                    break;
                case 6:
                    // The resend countdown starts only once the code was sent.
                    uc.countDownTimerEvent.postValue(true);
                    showToast(R.string.jh_login_sms_code_success);
                    break;
                default:
                    showToast(result.getMessage());
                    break;
            }
        }
    }
}
