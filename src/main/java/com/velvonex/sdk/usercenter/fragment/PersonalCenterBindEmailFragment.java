/*
 * Binds an email to the logged-in account, backed by PersonalCenterBindEmailViewModel through data
 * binding. The view model fires countDownTimerEvent when a code is sent, which locks the get-code
 * button for 60 seconds. It makes bindSuccessVisibleObservable VISIBLE on success, which this
 * fragment answers by saving the email in the stored user's extra. Back goes to the view model.
 * The timer and the property callback belong to one view and are released in onDestroyView.
 */
package com.velvonex.sdk.usercenter.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;

import com.velvonex.mvvm.base.BaseFragment;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.usercenter.BR;
import com.velvonex.sdk.usercenter.R;
import com.velvonex.sdk.usercenter.databinding.JhPersonalCenterBindEmailFragmentBinding;
import com.velvonex.sdk.usercenter.viewModel.PersonalCenterBindEmailViewModel;

/**
 * 绑定邮箱: asks a code for an email, then binds the email with it (PersonalCenterBindEmailViewModel).
 * Opened from the bind list; back returns there.
 */
public class PersonalCenterBindEmailFragment extends BaseFragment<JhPersonalCenterBindEmailFragmentBinding, PersonalCenterBindEmailViewModel> {

    /**
     * How long the get-code button waits before a new code can be asked.
     */
    private static final long CODE_INTERVAL_MS = 60_000L;

    /**
     * At most one countdown runs, because starting a new one cancels the old one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Kept so this exact callback can be removed in onDestroyView; the view model can outlive the
     * view and would otherwise keep calling into it.
     */
    private Observable.OnPropertyChangedCallback bindSuccessCallback;

    public PersonalCenterBindEmailFragment() {
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.jh_personal_center_bind_email_fragment;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        // Registered with the view's lifecycle owner, so it goes away with the view and a
        // recreated view does not stack a second callback.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(),
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        viewModel.onBack();
                    }
                });
        // The bind list and the bind page read a bound email from the account's extra, so a
        // successful bind is kept there at once.
        bindSuccessCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Every change of the property fires this, but only a change to VISIBLE saves the
                // email.
                if (viewModel.bindSuccessVisibleObservable.get() == View.VISIBLE) {
                    keepBoundEmail(viewModel.emailObservable.get());
                }
            }
        };
        viewModel.bindSuccessVisibleObservable.addOnPropertyChangedCallback(bindSuccessCallback);
    }

    @Override
    public void initViewObservable() {
        // The event's value is ignored; each event restarts the full 60 s countdown.
        viewModel.uc.countDownTimerEvent.observe(getViewLifecycleOwner(), start -> startCountDown());
    }

    private void keepBoundEmail(String email) {
        UserEntity user = UserManager.newInstance().getUser();
        // Nothing is saved with no logged-in user or an empty email, or when the extra already
        // holds this email, so repeated success notices write once.
        if (user == null || TextUtils.isEmpty(email) || email.equals(user.getExtra())) {
            return;
        }
        // The whole extra field is replaced by the email.
        user.setExtra(email);
        UserManager.newInstance().saveUser(user);
    }

    /**
     * The get-code button counts down the seconds and takes no taps until a new code may be asked.
     */
    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        binding.jhGetCode.setEnabled(false);
        // Ticks once a second. The remaining milliseconds are cut to whole seconds, so for example
        // 59 400 ms shows 59. onFinish re-enables the button with its normal text.
        countDownTimer = new CountDownTimer(CODE_INTERVAL_MS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                binding.jhGetCode.setText(getString(R.string.jh_get_code_countdown, (int) (millisUntilFinished / 1000L)));
            }

            @Override
            public void onFinish() {
                binding.jhGetCode.setEnabled(true);
                binding.jhGetCode.setText(R.string.jh_get_code);
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        // Cancelled before the view goes, so no later tick or finish writes to a binding that no
        // longer exists.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (bindSuccessCallback != null) {
            viewModel.bindSuccessVisibleObservable.removeOnPropertyChangedCallback(bindSuccessCallback);
            bindSuccessCallback = null;
        }
        super.onDestroyView();
    }
}
