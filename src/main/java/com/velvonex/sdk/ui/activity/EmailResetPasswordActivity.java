/*
 * Binds the reset form to EmailResetPasswordViewModel and turns its two UI events into view
 * changes: the eye toggle, and the wait before a new code may be requested.
 */
package com.velvonex.sdk.ui.activity;

import android.os.Bundle;

import com.velvonex.mvvm.base.BaseActivity;
import com.velvonex.sdk.core.BR;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.core.databinding.JhEmailResetPasswordActivityBinding;
import com.velvonex.sdk.ui.viewModel.EmailResetPasswordViewModel;

/**
 * Password reset by an emailed code (EmailResetPasswordViewModel), opened from the email login
 * screen. A successful reset logs in with the new password and closes the screen.
 */
public class EmailResetPasswordActivity extends BaseActivity<JhEmailResetPasswordActivityBinding, EmailResetPasswordViewModel> {

    /**
     * One countdown per screen, tied to the get-code button. start cancels a running countdown
     * first, so a second event restarts the full wait.
     */
    private LoginFormViews.CodeCountDown codeCountDown;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.jh_email_reset_password_activity;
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
        viewModel.uc.passWordEyeEvent.observe(this, visible ->
                LoginFormViews.showPassword(binding.jhPasswordInput, binding.jhPasswordEye, visible));
        // Posted only after the server sent the code.
        viewModel.uc.countDownTimerEvent.observe(this, started -> codeCountDown.start());
    }

    /**
     * The back key does what the head's back does: back to the email login screen.
     */
    @Override
    public void onBackPressed() {
        // The system back is not passed on, so leaving goes only through the view model.
        viewModel.onBack();
    }

    @Override
    protected void onDestroy() {
        // Null when the screen is destroyed before initData set it. Cancelling keeps ticks from
        // reaching the gone button.
        if (codeCountDown != null) {
            codeCountDown.cancel();
        }
        super.onDestroy();
    }
}
