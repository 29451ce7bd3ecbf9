/*
 * Each item holds one login method, and a tap routes it to the parent LoginViewModel. Guest, email
 * and phone go by their fixed names; any other name goes through ThirdLoginManager, but only when
 * a platform type was given. Guest and third-party taps first report a login-button event to the
 * observers, with id 1 for guest and the platform's id otherwise. Email and phone report nothing
 * here.
 */
package com.velvonex.sdk.ui.viewModel;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.velvonex.mvvm.base.ItemViewModel;
import com.velvonex.mvvm.binding.command.BindingCommand;
import com.velvonex.sdk.afevent.AfActionUtils;
import com.velvonex.sdk.login.ThirdLoginManager;
import com.velvonex.sdk.login.ThirdLoginType;
import com.velvonex.sdk.observer.ObserverManager;
import com.velvonex.sdk.utils.Log;

/**
 * One login method of the picker: its icon, its name and what a tap runs. The method is a name of
 * the init settings' login method list ("guest", "email", "phone" or a third-party platform's
 * name); LoginActivity builds an item only for a method this build can run.
 */
public class LoginItemViewModel extends ItemViewModel<LoginViewModel> {
    public static final String METHOD_GUEST = "guest";
    public static final String METHOD_EMAIL = "email";
    public static final String METHOD_PHONE = "phone";
    private static final String TAG = "LoginItemViewModel";

    public ObservableField<Drawable> icon = new ObservableField<>();
    public ObservableField<String> name = new ObservableField<>("");
    public BindingCommand onItemClick = new BindingCommand<>(this::onClick);

    /**
     * The picker's method name. The three constants above select the built-in flows, and any other
     * value falls to the third-party branch.
     */
    private final String method;
    /**
     * Null unless the method is a third-party platform, whose module then runs the login.
     */
    private final ThirdLoginType thirdLoginType;

    public LoginItemViewModel(@NonNull LoginViewModel viewModel, String method, ThirdLoginType thirdLoginType,
                              Drawable icon, String name) {
        super(viewModel);
        this.method = method;
        this.thirdLoginType = thirdLoginType;
        this.icon.set(icon);
        this.name.set(name);
    }

    /**
     * Guest logs in at once (a new guest account); email and phone open their own screens, which
     * report the tap when their login button is pressed. A third-party login reports to the
     * picker's callback, which logs the returned account in with the SDK server.
     */
    private void onClick() {
        Log.d(TAG, "onClick", "method=" + method);
        switch (method) {
            case METHOD_GUEST:
                ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onLoginButtonClick(1));
                viewModel.guestLogin();
                break;
            case METHOD_EMAIL:
                viewModel.goEmailLoginActivity();
                break;
            case METHOD_PHONE:
                viewModel.goPhoneLoginActivity();
                break;
            default:
                // A name that is neither built in nor paired with a platform type does nothing on
                // tap.
                if (thirdLoginType != null) {
                    ObserverManager.getInstance().notifyObservers(
                            AfActionUtils.getInstance().onLoginButtonClick(thirdLoginType.getId()));
                    // The platform's result goes to the picker's own callback, so the item keeps
                    // no login state of its own.
                    ThirdLoginManager.get().login(thirdLoginType, viewModel.myApiCallBack);
                }
                break;
        }
    }
}
