/*
 * Shows a guest account's details so the user can capture them before continuing. initParam reads
 * a serialized user from the launching intent's extras, and initData passes it to the view model
 * for display. initViewObservable waits for the view model's shot-and-enter event, captures the
 * screenshot area, then calls the view model's login. Back presses do nothing.
 */
package com.velvonex.sdk.ui.activity;

import android.os.Bundle;

import com.velvonex.mvvm.base.BaseActivity;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.core.BR;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.core.databinding.JhGuestScreenshotActivityBinding;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.ui.viewModel.AccountScreenShotViewModel;
import com.velvonex.sdk.utils.ImageUtils;

public class GuestScreenShotActivity extends BaseActivity<JhGuestScreenshotActivityBinding,
        AccountScreenShotViewModel> {

    private UserEntity userEntity;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.jh_guest_screenshot_activity;
    }

    @Override
    public void initData() {
        viewModel.setUserTv(userEntity);
    }

    /**
     * Reads the "user_info" extra. If the bundle or that entry is absent, or reading throws, it
     * records last login method 1 and finishes the activity.
     */
    @Override
    public void initParam() {
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                UserManager.newInstance().setLastLoginMethod(1);
                finish();
            }
            userEntity = (UserEntity) bundle.getSerializable("user_info");
            if (userEntity == null) {
                UserManager.newInstance().setLastLoginMethod(1);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            UserManager.newInstance().setLastLoginMethod(1);
            finish();
        }
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initViewObservable() {
        // The screenshot callback ignores its error code and string, so login runs whether or not
        // the capture succeeded.
        viewModel.uc.shotAndEnterSingleLiveEvent.observe(this, v -> ImageUtils.screenShots(binding.jhScreenShotsArea, (errorCode, errorString) -> viewModel.login()));
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {

    }
}
