/*
 * Shows the new guest's name and generated password, then logs that guest in with them, either
 * after the screen capture or before offering BindJunHailDialog. setUserTv must run before any
 * login, because it stores the account that login reads; a null account makes login close the
 * screen at once. Both buttons end in login. The setOwnPassword flag, set only by the set-password
 * button, tells the shared callback whether to open the dialog or to finish. A failed login clears
 * the flag, so a later capture-and-enter tap finishes normally.
 */
package com.velvonex.sdk.ui.viewModel;

import android.app.Application;

import androidx.databinding.ObservableField;

import com.velvonex.mvvm.base.AppManager;
import com.velvonex.mvvm.base.BaseViewModel;
import com.velvonex.mvvm.binding.command.BindingCommand;
import com.velvonex.mvvm.bus.event.SingleLiveEvent;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.entity.request.RequestEntity;
import com.velvonex.sdk.http.AccountHttpData;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.UserEntityResult;
import com.velvonex.sdk.ui.dialog.msgTip.BindJunHailDialog;
import com.velvonex.sdk.utils.StringUtil;

/**
 * The new guest's account screen: shows the generated name and plain password once, so the
 * player can keep them, then logs that guest in. The guest can also set a password of their own
 * instead of keeping the generated one.
 */
public class AccountScreenShotViewModel extends BaseViewModel {
    public ObservableField<String> userNameText = new ObservableField<>("");
    public ObservableField<String> passwordText = new ObservableField<>("");
    public UIChangeObservable uc = new UIChangeObservable();
    /**
     * The screen captures the account area and then calls login, whatever the capture reports.
     */
    public BindingCommand onShotAndEnterClick = new BindingCommand<>(() -> uc.shotAndEnterSingleLiveEvent.call());
    /**
     * Setting a password needs the account's login (its token), so this logs in first and shows
     * BindJunHailDialog once the login succeeded.
     */
    public BindingCommand onSetPasswordClick = new BindingCommand<>(() -> {
        setOwnPassword = true;
        login();
    });
    /**
     * One callback instance serves every login from this screen and reads setOwnPassword only when
     * the reply arrives, so the flag must be set before login is called.
     */
    private final MyApiCallBack myApiCallBack = new MyApiCallBack();
    /**
     * The account from the guest register, holding the plain generated password.
     */
    private UserEntity userEntity;
    /**
     * True from a set-password tap until that login fails; after a failure it is cleared, so a
     * retry through the capture path does not open the dialog.
     */
    private boolean setOwnPassword;

    public AccountScreenShotViewModel(Application application) {
        super(application, R.string.jh_login_guest_title);
        // The screen ignores the back key, so the head offers no back either.
        setBackVisibility(false);
    }

    /**
     * Stores the account even when it is null, so login can tell there is nothing to send; the two
     * labels are filled only for a real account and otherwise keep their empty defaults.
     */
    public void setUserTv(UserEntity user) {
        userEntity = user;
        if (user == null) {
            return;
        }
        userNameText.set(getApplication().getString(R.string.jh_login_guest_user_name, user.getUserName()));
        passwordText.set(getApplication().getString(R.string.jh_login_guest_password, user.getPassword()));
    }

    /**
     * Logs the guest in with its name and generated password (sent as generatePassword of it).
     */
    public void login() {
        // With no stored account there is nothing to send, so the screen closes instead of showing
        // an error.
        if (userEntity == null) {
            finish();
            return;
        }
        showDialog(R.string.jh_login_process);
        RequestEntity request = RequestEntity.create();
        UserEntity user = new UserEntity();
        // Type 1 with origin "guest" marks a guest login; the same 1 is stored as the last login
        // method when the login succeeds.
        user.setUserType(1);
        user.setUserFrom("guest");
        user.setUserName(userEntity.getUserName());
        user.setPassword(StringUtil.generatePassword(userEntity.getPassword()));
        request.setUser(user);
        AccountHttpData.getInstance().login(request, myApiCallBack, true);
    }

    public static class UIChangeObservable {
        public SingleLiveEvent<Void> shotAndEnterSingleLiveEvent = new SingleLiveEvent<>();
    }

    private class MyApiCallBack implements ApiCallBack<UserEntityResult> {

        @Override
        public void onFinished(int code, UserEntityResult result) {
            dismissDialog();
            // A null result has nothing to read, so only the generic error toast is shown and the
            // screen stays.
            if (result == null) {
                setOwnPassword = false;
                showToast(R.string.jh_unknown_error);
                return;
            }
            // Any code other than 0 is a failure, and its server message is shown; the screen
            // stays open for another try.
            if (code != 0) {
                setOwnPassword = false;
                showToast(result.getMessage());
                return;
            }
            UserManager.newInstance().setLastLoginMethod(1);
            // The dialog needs both a set-password tap and a user held by UserManager; a
            // set-password login with no held user just closes the screen.
            if (setOwnPassword && UserManager.newInstance().getUser() != null) {
                // The dialog reports only its close (345); the screen closes with it.
                new BindJunHailDialog(AppManager.getIns().getCurrActivity(), (closeCode, data) -> finish()).show();
            } else {
                finish();
            }
        }
    }
}
