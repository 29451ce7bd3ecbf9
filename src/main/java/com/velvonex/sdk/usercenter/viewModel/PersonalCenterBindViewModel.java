/*
 * Runs the third-party account binding screen in two stages that share one callback.
 * bindThirdLogin records the requested type and title. For a provider the user has not bound yet,
 * it shows the loading view and starts the provider flow through ThirdLoginManager; an already
 * bound provider goes straight to the success page. The provider's result arrives in
 * MyApiCallBack, whose codes either send the provider user to the server through thirdBindLogin or
 * report failure. The server's answer returns to that same callback, where code 338 opens the
 * success page with the stored userType and pageTitle.
 */
package com.velvonex.sdk.usercenter.viewModel;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.velvonex.mvvm.base.BaseViewModel;
import com.velvonex.mvvm.bus.event.SingleLiveEvent;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.core.BR;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.http.AccountHttpData;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.UserEntityResult;
import com.velvonex.sdk.login.ThirdLoginManager;
import com.velvonex.sdk.login.ThirdLoginType;
import com.velvonex.sdk.usercenter.R;
import com.velvonex.sdk.usercenter.activity.PersonalCenterActivity;
import com.velvonex.sdk.usercenter.fragment.PersonalCenterBindThirdSuccessFragment;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class PersonalCenterBindViewModel extends BaseViewModel {

    /**
     * Each row in recyclerViewItems is inflated from the bind item layout, with the row's view
     * model bound to the layout variable BR.viewModel.
     */
    public ItemBinding<PersonalCenterBindItemViewModel> recyclerViewBinding = ItemBinding.of(BR.viewModel, R.layout.jh_personal_center_bind_item_view);
    public ObservableList<PersonalCenterBindItemViewModel> recyclerViewItems = new ObservableArrayList<>();
    public UIChangeObservable uc = new UIChangeObservable();
    /**
     * One instance serves both the provider flow and the server bind request, so the result codes
     * of both stages land in the same switch.
     */
    private final MyApiCallBack myApiCallBack;
    /**
     * userType and pageTitle keep the last requested type and title until the async bind succeeds, so
     * the success page on code 338 gets them.
     */
    private int userType;
    private String pageTitle;

    public PersonalCenterBindViewModel(Application application) {
        super(application, R.string.jh_bind_account);
        this.myApiCallBack = new MyApiCallBack();
    }

    public static class UIChangeObservable {
        // 绑定第三方账号失败
        public SingleLiveEvent<String> bindThirdLoginFailEvent = new SingleLiveEvent<>();
        // 第三方账号已经绑定其他账号，无法绑定
        public SingleLiveEvent<Boolean> bindThirdLoginExistEvent = new SingleLiveEvent<>();
    }

    /**
     * 跳转绑定成功的页面
     *
     * @param userType 第三方账号类型
     * @param title    页面标题
     */
    private void goBindThirdSuccess(int userType, String title) {
        // The success fragment receives the provider type under "user_info" and the page title
        // under "title".
        Bundle bundle = new Bundle();
        bundle.putInt("user_info", userType);
        bundle.putString("title", title);
        startContainerActivity(PersonalCenterBindThirdSuccessFragment.class.getCanonicalName(), bundle);
        // This screen is closed without animation once the success page has been started.
        finishNoAnim();
    }

    /**
     * 第三方登录账号绑定（普通账号）
     *
     * @param userEntity 第三方登录结果
     */
    private void thirdBindLogin(UserEntityResult userEntity) {
        // Loading is shown again because the callback hid it just before calling this method,
        // while the server request is still pending.
        loadViewVisibleObservable.set(View.VISIBLE);
        // The provider's user object is reused as the request body, with its userId and
        // accessToken replaced by those of the signed-in account.
        UserEntity thirdUserEntity = userEntity.getUserEntity();
        // 设置用户ID
        thirdUserEntity.setUserId(UserManager.newInstance().getUser().getUserId());
        // 设置授权码
        thirdUserEntity.setAccessToken(UserManager.newInstance().getUser().getAccessToken());
        // The server's reply comes back through myApiCallBack: 338 leads to the success page, and
        // 339 and 342 post events for the view.
        AccountHttpData.getInstance().bindThirdLogin(thirdUserEntity, myApiCallBack);
    }

    /**
     * 绑定第三方账号
     *
     * @param type  第三方账号类型
     * @param title 页面标题
     */
    public void bindThirdLogin(int type, String title) {
        // Type codes used here: 2 Facebook, 3 Google, 4 Naver, 5 Twitter, 6 Huawei, 7 Kakao, 11
        // VK. Any other value does nothing, but it still overwrites userType and pageTitle.
        userType = type;
        // Stored before the switch, so they are set even when the provider is already bound and
        // the success page opens directly.
        pageTitle = title;
        // Every case follows one pattern: an empty bind field for that provider on the current
        // user means not yet bound. In that case the loading view is shown and then signOut and
        // bindThirdAccount are called for the same ThirdLoginType. The cases differ only in the
        // getter and the ThirdLoginType.
        switch (type) {
            case 2:
                if (TextUtils.isEmpty(UserManager.newInstance().getUser().getBindFacebook())) {
                    // 未绑定时
                    loadViewVisibleObservable.set(View.VISIBLE);
                    ThirdLoginManager.get().signOut(ThirdLoginType.FACEBOOK);
                    ThirdLoginManager.get().bindThirdAccount(ThirdLoginType.FACEBOOK, myApiCallBack);
                } else {
                    // 已经绑定过Facebook 账号
                    goBindThirdSuccess(type, title);
                }
                break;
            case 3:
                if (TextUtils.isEmpty(UserManager.newInstance().getUser().getBindGoogle())) {
                    // 未绑定时
                    loadViewVisibleObservable.set(View.VISIBLE);
                    ThirdLoginManager.get().signOut(ThirdLoginType.GOOGLE);
                    ThirdLoginManager.get().bindThirdAccount(ThirdLoginType.GOOGLE, myApiCallBack);
                } else {
                    // 已经绑定过 Google 账号
                    goBindThirdSuccess(type, title);
                }
                break;
            case 7:
                if (TextUtils.isEmpty(UserManager.newInstance().getUser().getBindKakao())) {
                    // 未绑定时
                    loadViewVisibleObservable.set(View.VISIBLE);
                    ThirdLoginManager.get().signOut(ThirdLoginType.KAKAO);
                    ThirdLoginManager.get().bindThirdAccount(ThirdLoginType.KAKAO, myApiCallBack);
                } else {
                    // 已经绑定过 KAKAO 账号
                    goBindThirdSuccess(type, title);
                }
                break;
            case 11:
                if (TextUtils.isEmpty(UserManager.newInstance().getUser().getBindVk())) {
                    // 未绑定时
                    loadViewVisibleObservable.set(View.VISIBLE);
                    ThirdLoginManager.get().signOut(ThirdLoginType.VK);
                    ThirdLoginManager.get().bindThirdAccount(ThirdLoginType.VK, myApiCallBack);
                } else {
                    // 已经绑定过 VK 账号
                    goBindThirdSuccess(type, title);
                }
                break;
            case 5:
                if (TextUtils.isEmpty(UserManager.newInstance().getUser().getBindTwitter())) {
                    // 未绑定时
                    loadViewVisibleObservable.set(View.VISIBLE);
                    ThirdLoginManager.get().signOut(ThirdLoginType.TWITTER);
                    ThirdLoginManager.get().bindThirdAccount(ThirdLoginType.TWITTER, myApiCallBack);
                } else {
                    // 已经绑定过 Twitter 账号
                    goBindThirdSuccess(type, title);
                }
                break;
            case 6:
                if (TextUtils.isEmpty(UserManager.newInstance().getUser().getBindHuawei())) {
                    // 未绑定时
                    loadViewVisibleObservable.set(View.VISIBLE);
                    ThirdLoginManager.get().signOut(ThirdLoginType.HUAWEI);
                    ThirdLoginManager.get().bindThirdAccount(ThirdLoginType.HUAWEI, myApiCallBack);
                } else {
                    // 已经绑定过 华为 账号
                    goBindThirdSuccess(type, title);
                }
                break;
            case 4:
                if (TextUtils.isEmpty(UserManager.newInstance().getUser().getBindNaver())) {
                    // 未绑定时
                    loadViewVisibleObservable.set(View.VISIBLE);
                    ThirdLoginManager.get().signOut(ThirdLoginType.NAVER);
                    ThirdLoginManager.get().bindThirdAccount(ThirdLoginType.NAVER, myApiCallBack);
                } else {
                    // 已经绑定过 Naver 账号
                    goBindThirdSuccess(type, title);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBack() {
        // Back always goes to PersonalCenterActivity and closes this screen without animation.
        startActivity(PersonalCenterActivity.class);
        finishNoAnim();
    }

    /**
     * A non-static inner class, so it can reach loadViewVisibleObservable, uc, userType and
     * pageTitle of the enclosing view model.
     */
    private class MyApiCallBack implements ApiCallBack<UserEntityResult> {

        /**
         * @param resultCode 结果码
         * @param userEntity 第三方登录或绑定结果
         */
        @Override
        public void onFinished(int resultCode, UserEntityResult userEntity) {
            // Loading is hidden for every result before anything else, including codes the switch
            // ignores; thirdBindLogin turns it back on.
            loadViewVisibleObservable.set(View.GONE);
            // A null result shows a generic error whatever the code, so none of the cases below
            // ever sees null.
            if (userEntity == null) {
                showToast(R.string.jh_unknown_error);
            } else {
                switch (resultCode) {
                    // Codes 16, 18, 22, 24, 27, 327 and 328 all forward the provider user to
                    // thirdBindLogin; these three groups behave identically.
                    case 16:
                    case 18:
                        // 第三方登录账号绑定（普通账号）
                        thirdBindLogin(userEntity);
                        break;
                    // Codes 17, 19, 23, 25, 26, 326 and 329 all end with the same bind-fail toast
                    // and leave the screen as it is.
                    case 17:
                    case 19:
                    case 26:
                    case 23:
                    case 25:
                        showToast(R.string.jh_bind_fail);
                        break;
                    case 326:
                    case 329:
                        showToast(R.string.jh_bind_fail);
                        break;
                    case 22:
                    case 24:
                    case 27:
                        // 第三方登录账号绑定（普通账号）
                        thirdBindLogin(userEntity);
                        break;
                    case 327:
                    case 328:
                        thirdBindLogin(userEntity);
                        break;
                    case 339:
                        // 绑定第三方账号失败
                        uc.bindThirdLoginFailEvent.postValue(userEntity.getMessage());
                        break;
                    case 338:            // 普通账号绑定第三方账号成功
                        showToast(R.string.jh_bind_success);
                        // Uses the stored fields because the result carries no type. If
                        // bindThirdLogin was called again before this reply, the newer type and
                        // title are used.
                        goBindThirdSuccess(userType, pageTitle);
                        break;
                    case 342:
                        // 第三方账号已经绑定其他账号，无法绑定
                        uc.bindThirdLoginExistEvent.postValue(true);
                        break;
                }
            }
        }
    }
}
