/*
 * Shows the signed-in user's personal center menu, and closes at once if no user is signed in. It
 * builds a local table of the menu entries it knows, keyed by mark string, then asks the server
 * for the user center item list. Each server item whose mark is in the table becomes one row view
 * model, in the server's order. Account deletion and account switching arrive as view model
 * events. Each event opens a confirm dialog; deletion then opens a container fragment, while
 * switching notifies observers, logs out and tells the game.
 */
package com.velvonex.sdk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;

import androidx.lifecycle.Observer;

import com.velvonex.mvvm.base.BaseActivity;
import com.velvonex.sdk.VelvoNexSDK;
import com.velvonex.sdk.afevent.AfActionUtils;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.core.BR;
import com.velvonex.sdk.entity.UserCenterItem;
import com.velvonex.sdk.http.SdkHttpData;
import com.velvonex.sdk.login.LoginUiManager;
import com.velvonex.sdk.login.ThirdLoginManager;
import com.velvonex.sdk.observer.ObserverManager;
import com.velvonex.sdk.social.SocialManager;
import com.velvonex.sdk.ui.dialog.NormalTipDialog;
import com.velvonex.sdk.usercenter.R;
import com.velvonex.sdk.usercenter.databinding.JhPersonalCenterActivityBinding;
import com.velvonex.sdk.usercenter.fragment.PersonalCenterDeleteAccountFragment;
import com.velvonex.sdk.usercenter.viewModel.PersonalCenterItemViewModel;
import com.velvonex.sdk.usercenter.viewModel.PersonalCenterViewModel;
import com.velvonex.sdk.utils.Log;

import java.util.Map;

/**
 * desc   : 个人中心
 */

public class PersonalCenterActivity extends
        BaseActivity<JhPersonalCenterActivityBinding, PersonalCenterViewModel> {

    /**
     * Maps each known mark to the local item (icon and text) for that menu entry, and is filled in
     * getItem. It acts as the whitelist that decides which server items are shown.
     */
    private final Map<String, UserCenterItem> itemNameDict = new ArrayMap<>();
    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.jh_personal_center_activity;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        // getItem reads getUser() without a null check, so this guard must come first. The return
        // is needed because finish() does not stop the rest of this method from running.
        if (UserManager.newInstance().getUser() == null) {
            finish();
            return;
        }
        getItem();
    }

    private void getItem() {
        UserCenterItem set;

        // 判断是否已设置密码
        if (UserManager.newInstance().getUser().getSetPassword() == 0) {
            set = new UserCenterItem(R.drawable.jh_personal_center_password_icon,
                    R.string.jh_setting_password, "editPassword");
        } else {
            set = new UserCenterItem(R.drawable.jh_personal_center_password_icon,
                    R.string.jh_modify_password, "editPassword");
        }
        UserCenterItem delete = new UserCenterItem(R.drawable.jh_personal_center_delete_icon,
                R.string.jh_account_destroy, "accountCancellation");

        UserCenterItem switchAccount = new UserCenterItem(R.drawable.jh_personal_center_switch_icon,
                R.string.jh_account_switch, "accountChange");

        UserCenterItem payment = new UserCenterItem(R.drawable.jh_personal_center_payment_icon,
                R.string.jh_payment_center, "rechargeCenter");

        UserCenterItem bind = new UserCenterItem(R.drawable.jh_personal_center_bind_icon,
                R.string.jh_bind_account, "bindAccount");

        UserCenterItem gift = new UserCenterItem(R.drawable.jh_personal_center_gift_icon,
                R.string.jh_exchange_center, "exchangeCenter");

        UserCenterItem policy = new UserCenterItem(R.drawable.jh_personal_center_policy_icon,
                R.string.jh_terms_configuration, "termsConfiguration");

        // The server list decides which rows appear and in what order, while this table supplies
        // their icon and text. For example, a server list of [bindAccount, someUnknownMark,
        // editPassword] gives two rows: bind, then password.
        itemNameDict.put("editPassword", set);
        itemNameDict.put("accountCancellation", delete);
        itemNameDict.put("accountChange", switchAccount);
        itemNameDict.put("rechargeCenter", payment);
        itemNameDict.put("bindAccount", bind);
        itemNameDict.put("exchangeCenter", gift);
        itemNameDict.put("termsConfiguration", policy);

        // The loading view stays up until the callback runs, and the callback hides it whatever
        // the result code.
        viewModel.loadViewVisibleObservable.set(View.VISIBLE);

        SdkHttpData.getInstance().getUserCenterDetails((code, list) -> {
            viewModel.loadViewVisibleObservable.set(View.GONE);
            // On a non-zero code no rows are added and no error is shown. On success, rows are
            // appended to recyclerViewItems without clearing it first.
            if (code == 0) {
                for (UserCenterItem entity : list) {
                    String mark = entity.getItemMark();
                    // Marks not in the table are skipped, so new server entries need a table entry
                    // here before they can be shown.
                    if (itemNameDict.get(mark) == null) {
                        continue;
                    }
                    // The row is built from the local item for this mark, not from the server's
                    // entity, so only the mark is taken from the server data.
                    PersonalCenterItemViewModel itemViewModel =
                            new PersonalCenterItemViewModel(viewModel, itemNameDict.get(mark));
                    viewModel.recyclerViewItems.add(itemViewModel);
                }
            }
        });
    }

    @Override
    public void initViewObservable() {
        //注销
        viewModel.uc.accountDeleteEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean v) {
                NormalTipDialog dialog = new NormalTipDialog.Builder(PersonalCenterActivity.this)
                        .contentResId(R.string.jh_account_delete_tip)
                        .apiCallBack((code, message) -> {
                            // Only a callback code of 344 goes ahead; any other code leaves this
                            // screen open and does nothing.
                            if (code == 344) {
                                // The fragment is opened by its canonical class name with no
                                // arguments, and this screen then closes without an animation.
                                startContainerActivity(PersonalCenterDeleteAccountFragment.class.getCanonicalName(), null);
                                finishNoAnim();
                            }
                        }).build();
                dialog.show();
            }
        });
        //切换账号
        viewModel.uc.accountSwitchEvent.observe(this, new Observer<Boolean>() {

            @Override
            public void onChanged(Boolean v) {
                NormalTipDialog dialog = new NormalTipDialog.Builder(PersonalCenterActivity.this)
                        .contentResId(R.string.jh_switch_account_confirm)
                        .apiCallBack((code, message) -> {
                            if (code == 344) {
                                // 先通知登出回调, 再执行登出
                                ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onLogoutCallback(3));
                                LoginUiManager.get().logout((logoutCode, data) -> {
                                    // Runs whatever logoutCode the logout returns, so the game is
                                    // always told and this screen always closes.
                                    VelvoNexSDK.newInstance().getIAccountActionCallback().onAccountLogout();
                                    finishNoAnim();
                                });
                            }
                        }).build();
                dialog.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("UserCenterWebActivity onActivityResult, requestCode = " + requestCode);
        // Every result, whatever its request code, is passed to both managers, the social manager
        // first.
        SocialManager.get().onActivityResult(requestCode, resultCode, data);
        ThirdLoginManager.get().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // Back goes through finishAnim instead of the default handling, so this screen closes with
        // its exit animation.
        finishAnim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Screen size is set before super.onCreate, so it is in place before the base class
        // creates the screen. The window placement call comes after it.
        setScreenSize(SdkInfo.get().isLandscape(), SdkInfo.get().getScreenWidth(), SdkInfo.get().getScreenHeight());
        super.onCreate(savedInstanceState);
        setBottomAndStartWindow();
    }

    @Override
    public void onAttachedToWindow() {
        setRootWidthAndHeight();
    }



}
