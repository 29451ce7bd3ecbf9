/*
 * Backs the login chooser screen: initData splits the login option item view models between a list
 * and a grid, and navigation methods switch to email or phone login or register a guest. Login
 * requests go through AccountHttpData with the MyApiCallBack created in onCreate. Its switch does
 * one of three things: it retries login with the returned user; on code 0 it tracks the event,
 * records the login method and finishes; or it shows the message and clears the stored user. On
 * the first success for listed user types it sends a one-time Complete_Registration event,
 * remembered through SPUtil.
 */
package com.velvonex.sdk.ui.viewModel;

import android.app.Application;
import android.os.Bundle;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import androidx.lifecycle.LifecycleOwner;

import com.velvonex.mvvm.base.BaseViewModel;
import com.velvonex.mvvm.bus.event.SingleLiveEvent;
import com.velvonex.sdk.base.LoginRuleManager;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.core.BR;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.entity.request.FacebookEntity;
import com.velvonex.sdk.entity.request.RequestEntity;
import com.velvonex.sdk.http.AccountHttpData;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.UserEntityResult;
import com.velvonex.sdk.observer.ObserverManager;
import com.velvonex.sdk.ui.activity.GuestScreenShotActivity;
import com.velvonex.sdk.ui.activity.OfficialLoginActivity;
import com.velvonex.sdk.ui.activity.PhoneLoginActivity;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.SPUtil;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class LoginViewModel extends BaseViewModel {
    public ItemBinding<LoginItemViewModel> listViewBinding = ItemBinding.of(BR.viewModel, R.layout.jh_login_listview_items);
    public ObservableList<LoginItemViewModel> listViewItems = new ObservableArrayList<>();
    public ObservableList<LoginItemViewModel> gridViewItems = new ObservableArrayList<>();
    public ItemBinding<LoginItemViewModel> gridBinding = ItemBinding.of(BR.viewModel, R.layout.jh_login_girdview_items);
    public UIChangeObservable uc = new UIChangeObservable();
    /**
     * Assigned only in onCreate, so login requests must come after the lifecycle onCreate has run.
     */
    public MyApiCallBack myApiCallBack;

    public LoginViewModel(Application application) {
        super(application);
    }

    /**
     * Sends the given user without changes; the callback's retry codes call it with the entity the
     * server returned.
     */
    private void login(UserEntity user) {
        showDialog(R.string.jh_login_process);
        RequestEntity request = RequestEntity.create();
        // user type 2 is a Facebook login
        if (user.getUserType() == 2) {
            Log.d("facebook login request");
            request.setFacebook(new FacebookEntity(user.getTempToken()));
        }
        request.setUser(user);
        AccountHttpData.getInstance().login(request, myApiCallBack, true);
    }

    /**
     * Tracks the Complete_Registration event once per account of the listed user types.
     *
     * @param userEntity User Info Entity
     */
    private void uploadCompleteRegistrationEvent(UserEntity userEntity) {
        // Any exception is caught and printed, so a tracking failure does not stop the callback
        // from recording the method and finishing.
        try {
            int loginMethod = userEntity.getUserType();
            if (loginMethod == 3 ||
                    loginMethod == 2 ||
                    loginMethod == 11 ||
                    loginMethod == 4 ||
                    loginMethod == 6 ||
                    loginMethod == 7 ||
                    loginMethod == 5) {
                String openId = userEntity.getOpenId();
                // The key joins the type and the openId: type 2 with openId "abc" gives
                // "jh_third_reg_2_abc". Each account of each type is tracked once while that
                // stored flag stays set.
                String sharedCacheKey = "jh_third_reg_" + loginMethod + "_" + openId;
                if (!SPUtil.getBoolean(sharedCacheKey)) {
                    Log.d("uploadCompleteRegistrationEvent openId = " + openId);
                    ObserverManager.getInstance().afTrackEvent("Complete_Registration");
                    SPUtil.putBoolean(sharedCacheKey, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches only the list items, so grid items and unknown items give -1 from indexOf.
     */
    public int getItemPosition(LoginItemViewModel item) {
        return listViewItems.indexOf(item);
    }

    public void goEmailLoginActivity() {
        startActivity(OfficialLoginActivity.class);
        finish();
    }

    public void goPhoneLoginActivity() {
        startActivity(PhoneLoginActivity.class);
        finish();
    }

    /**
     * Guest registration uses its own lambda callback, not myApiCallBack.
     */
    public void guestLogin() {
        showDialog(R.string.jh_regist_process);
        AccountHttpData.getInstance().guestRegister((code, result) -> {
            dismissDialog();
            if (code == 0) {
                LoginRuleManager.getInstance().createGuest();
                Bundle bundle = new Bundle();
                // After createGuest, the new user entity is passed to the screenshot screen under
                // the key "user_info".
                bundle.putSerializable("user_info", result.getUserEntity());
                startActivity(GuestScreenShotActivity.class, bundle);
                finish();
            } else {
                showToast(result.getMessage());
            }
        });
    }

    /**
     * The first three items go to the list and the rest to the grid: five items give list 3 and
     * grid 2, and the grid count 2 is posted. Items are appended, so a second call adds to the
     * lists already filled.
     */
    public void initData(List<LoginItemViewModel> items) {
        for (int i = 0; i < items.size(); i++) {
            if (i < 3) {
                listViewItems.add(items.get(i));
            } else {
                gridViewItems.add(items.get(i));
            }
        }
        uc.gridViewSingleLiveEvent.postValue(gridViewItems.size());
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        myApiCallBack = new MyApiCallBack();
    }

    public static class UIChangeObservable {
        public SingleLiveEvent<Integer> gridViewSingleLiveEvent = new SingleLiveEvent<>();
    }

    class MyApiCallBack implements ApiCallBack<UserEntityResult> {

        private MyApiCallBack() {
        }

        @Override
        public void onFinished(int code, UserEntityResult result) {
            // Dismissed first so the dialog closes on every path.
            dismissDialog();
            if (result == null) {
                showToast(R.string.jh_unknown_error);
                return;
            }
            // Status codes reported by AccountHttpData
            switch (code) {
                case 16:
                case 18:
                case 22:
                case 24:
                case 27:
                case 327:
                case 328:
                    // Logs in again with the entity from the result; a type 2 entity also gets its
                    // temp token sent as Facebook data.
                    login(result.getUserEntity());
                    break;
                case 0:
                    uploadCompleteRegistrationEvent(result.getUserEntity());
                    // Stores the user's actual type as the last login method, where the email
                    // screens always store 0.
                    UserManager.newInstance().setLastLoginMethod(result.getUserEntity().getUserType());
                    finish();
                    break;
                case 1:
                case 2:
                case 17:
                case 19:
                case 23:
                case 25:
                case 26:
                case 326:
                case 329:
                    showToast(result.getMessage());
                    // Every code in this failure group also clears the user held by UserManager.
                    UserManager.newInstance().clearUser();
                    break;
                default:
                    break;
            }
        }
    }
}
