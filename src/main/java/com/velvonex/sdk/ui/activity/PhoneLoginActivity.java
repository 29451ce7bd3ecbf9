/*
 * Binds the phone login layout to PhoneLoginViewModel. When the view model reports that a code was
 * sent, it runs the SMS code countdown on the get-code button. There is no password field, so
 * there is no eye event.
 */
package com.velvonex.sdk.ui.activity;

import android.os.Bundle;

import com.velvonex.mvvm.base.BaseActivity;
import com.velvonex.sdk.core.BR;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.core.databinding.JhPhoneLoginActivityBinding;
import com.velvonex.sdk.ui.viewModel.PhoneLoginViewModel;

/**
 * Phone number and SMS code login, opened from the picker.
 */
public class PhoneLoginActivity extends BaseActivity<JhPhoneLoginActivityBinding, PhoneLoginViewModel> {

    /**
     * Set in initData. onDestroy cancels it and checks for null in case the screen ends before
     * that.
     */
    private LoginFormViews.CodeCountDown codeCountDown;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.jh_phone_login_activity;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        codeCountDown = new LoginFormViews.CodeCountDown(binding.jhGetCode);
    }

    @Override
    public void initViewObservable() {
        // Posted only after the server sent the code.
        viewModel.uc.countDownTimerEvent.observe(this, started -> codeCountDown.start());
    }

    /**
     * The back key does what the head's back does: back to the picker.
     */
    @Override
    public void onBackPressed() {
        // super is not called, so the screen closes only as the view model decides.
        viewModel.onBack();
    }

    @Override
    protected void onDestroy() {
        if (codeCountDown != null) {
            codeCountDown.cancel();
        }
        super.onDestroy();
    }
}
