/*
 * Shows the signed-in user's wallet balance. The screen title comes from the UserCenterItem passed
 * in the launch extras under "action_params". It shows a VIP logo only for VIP users and puts the
 * user name into a formatted string. It then asks the server for the balance behind a progress
 * dialog. The soft keyboard listener pads the root view so its content sits above the keyboard.
 * The view model's back event and the back key both close the screen through back().
 */
package com.velvonex.sdk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvonex.mvvm.base.AppManager;
import com.velvonex.mvvm.base.BaseActivity;
import com.velvonex.mvvm.utils.ToastUtils;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.core.BR;
import com.velvonex.sdk.entity.UserCenterItem;
import com.velvonex.sdk.http.PayHttpData;
import com.velvonex.sdk.login.ThirdLoginManager;
import com.velvonex.sdk.social.SocialManager;
import com.velvonex.sdk.ui.dialog.base.DialogHelper;
import com.velvonex.sdk.usercenter.R;
import com.velvonex.sdk.usercenter.databinding.JhWalletBalanceActivityBinding;
import com.velvonex.sdk.usercenter.viewModel.WalletBalanceModel;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.SoftKeyBoardListener;

/**
 * 钱包
 */
public class WalletBalanceActivity extends BaseActivity<JhWalletBalanceActivityBinding, WalletBalanceModel> {

    /**
     * This stays null when the launch Intent has no extras. initData calls getTitle() on it
     * without a check, so the launching code must supply it.
     */
    private UserCenterItem userCenterItem;
    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.jh_wallet_balance_activity;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initParam() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            userCenterItem = (UserCenterItem) bundle.getSerializable("action_params");
        }
    }

    //软键盘监听
    private void setSoftKeyBoardListener() {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(this);
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // The bottom padding equals the keyboard height, which keeps the content visible
                // above the keyboard. Hiding the keyboard resets the padding to zero.
                binding.jhRoot.setPadding(0, 0, 0, height);
            }

            @Override
            public void keyBoardHide(int height) {
                binding.jhRoot.setPadding(0, 0, 0, 0);
            }
        });
    }

    @Override
    public void initData() {
        setSoftKeyBoardListener();
        viewModel.setTitle(userCenterItem.getTitle());
        // The VIP logo is visible only when isVip() is true; otherwise it is GONE, so it takes no
        // space.
        binding.jhVipLogo.setVisibility(UserManager.newInstance().isVip() ? View.VISIBLE : View.GONE);
        binding.jhUserName.setText(String.format(AppManager.getIns().getContext().getResources().getString(R.string.jh_menu_account),
                UserManager.newInstance().getUser().getUserName()));
        binding.jhBalanceTip.setText(AppManager.getIns().getContext().getResources().getString(R.string.jh_denied_permission_title) + ":");
        // The progress dialog opens before the request is sent, and the callback closes it first,
        // on success and on failure alike.
        DialogHelper.showProgressDialog(this, getResources().getString(R.string.jh_last_account_loading));
        PayHttpData.getInstance().getWalletInfo(null, (code, amount) -> {
            // Only a balance the server reported is shown; a failed query shows the error instead.
            DialogHelper.hideProgressDialog();
            if (code != 0) {
                ToastUtils.showLong(R.string.jh_server_error);
                return;
            }
            // The amount is turned into a string with + "" and put into the jh_wallet_balance
            // format; for example, an amount of 12.5 is inserted as "12.5".
            binding.jhBalance.setText(String.format(AppManager.getIns().getContext().getResources().getString(R.string.jh_wallet_balance), amount + ""));
        });
    }

    @Override
    public void initViewObservable() {
        // The back event from the view model and the hardware back key both go through back(), so
        // there is a single closing path.
        viewModel.uc.backEvent.observe(this, (v) -> {
            back();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // As in the other screens, the screen size is set before super.onCreate and the window
        // placement call after it.
        setScreenSize(SdkInfo.get().isLandscape(), SdkInfo.get().getScreenWidth(), SdkInfo.get().getScreenHeight());
        super.onCreate(savedInstanceState);
        setBottomAndStartWindow();

    }

    @Override
    public void onAttachedToWindow() {
        setRootWidthAndHeight();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("WalletBalanceActivity onActivityResult, requestCode = " + requestCode);
        // Every activity result goes to both managers, the social manager first, whatever its
        // request code.
        SocialManager.get().onActivityResult(requestCode, resultCode, data);
        ThirdLoginManager.get().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    public void back() {
        finishAnim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
