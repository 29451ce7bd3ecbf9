/*
 * Binds the email login layout to OfficialLoginViewModel. The only view event it handles itself is
 * the password eye; this screen requests no code, so it has no countdown.
 */
package com.velvonex.sdk.ui.activity;

import android.os.Bundle;

import com.velvonex.mvvm.base.BaseActivity;
import com.velvonex.sdk.core.BR;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.core.databinding.JhOfficialLoginActivityBinding;
import com.velvonex.sdk.ui.viewModel.OfficialLoginViewModel;

/**
 * Email login, opened from the picker and from the register and reset screens' back. The
 * register and reset links open those screens in place of this one.
 */
public class OfficialLoginActivity extends BaseActivity<JhOfficialLoginActivityBinding, OfficialLoginViewModel> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.jh_official_login_activity;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initViewObservable() {
        // The eye state arrives as a Boolean that may be null, which showPassword treats as
        // hidden.
        viewModel.uc.passWordEyeEvent.observe(this, visible ->
                LoginFormViews.showPassword(binding.jhPasswordInput, binding.jhPasswordEye, visible));
    }

    /**
     * The back key does what the head's back does: back to the picker.
     */
    @Override
    public void onBackPressed() {
        // Not calling super keeps the system from finishing the screen; the view model decides
        // where back goes.
        viewModel.onBack();
    }
}
