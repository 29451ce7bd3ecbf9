/*
 * Holds the current user session in a process-wide singleton and links it to the local account
 * database and the account HTTP client. The in-memory UserEntity is filled by setUser or saveUser,
 * or asynchronously by initLastLoginUser from the last stored account. onLoginRsp then merges the
 * server fields into that entity and sets the login flag, so an entity must already be loaded
 * before it is called. Database calls are RxJava observables built by ObservableHelper, subscribed
 * on the io scheduler, with results delivered to the caller's Consumer on the Android main thread.
 */
package com.velvonex.sdk.base;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velvonex.mvvm.utils.Utils;
import com.velvonex.sdk.VelvoNexSDK;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.database.util.ObservableHelper;
import com.velvonex.sdk.entity.RoleEntity;
import com.velvonex.sdk.http.AccountHttpData;
import com.velvonex.sdk.utils.GsonUtil;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.SPUtil;
import com.velvonex.sdk.utils.ThreadPoolUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;

public class UserManager {
    /**
     * The current session user, shared by all getters. onLoginRsp and updateBindAccountInDb change
     * it in place, while getUser hands out a clone whenever Utils.customerClone returns one.
     */
    private UserEntity mUserEntity;
    private RoleEntity roleEntity;
    private static UserManager mInstance;

    /**
     * Set only by onLoginRsp and cleared by clearUser. On its own it does not make isLogin true,
     * because that method also checks the entity's source and token.
     */
    private boolean isLogin;

    /**
     * Lazily creates the singleton. Because the method is synchronized, the inner block on the
     * class adds no further guard, and every later call returns the same instance.
     */
    public static synchronized UserManager newInstance() {
        if (mInstance == null) {
            synchronized (UserManager.class) {
                mInstance = new UserManager();
            }
        }
        return mInstance;
    }

    /**
     * Ignores the login flag and the token. So it can be true right after initLastLoginUser has
     * loaded a stored account while isLogin is still false.
     */
    public boolean checkUserAvailable() {
        return mUserEntity != null && !TextUtils.isEmpty(mUserEntity.getUserFrom());
    }

    /**
     * Clears only the in-memory state; the stored account rows stay in the database.
     */
    public void clearUser() {
        isLogin = false;
        setUser(null);
    }

    public void deleteUserInDb(UserEntity entity, Consumer<Boolean> consumer) {
        Observable.create(ObservableHelper.getInstance()
                .deleteAccountObservable(entity)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    /**
     * Reads the value written by setLastLoginMethod under the same key.
     */
    public int getLastLoginMethod() {
        return SPUtil.getInt("last_login_method");
    }

    public void getLastLoginUser(Consumer<UserEntity> consumer) {
        Observable.create(ObservableHelper.getInstance().getLastLoginAccount())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    public void getPhoneUsersObservable(Consumer<List<UserEntity>> consumer) {
        Observable.create(ObservableHelper.getInstance()
                .getPhoneUsersObservable()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    public RoleEntity getRoleInfo() {
        return roleEntity;
    }

    /**
     * Returns a copy when cloning succeeds, so callers' edits do not reach the session; if the
     * clone is null, the live entity itself is returned. A missing user is logged to both logcat
     * and Crashlytics before null is returned.
     */
    public UserEntity getUser() {
        if (mUserEntity == null) {
            Log.d("UserManager getUser is null");
            FirebaseCrashlytics.getInstance().log("UserManager getUser is null");
            return null;
        }
        UserEntity user = Utils.customerClone(mUserEntity);
        return user != null ? user : mUserEntity;
    }

    /**
     * Gives -1 whenever isLogin is false, and that check also guards the dereference of
     * mUserEntity.
     */
    public int getUserType() {
        return isLogin() ? mUserEntity.getUserType() : -1;
    }

    public void getUsersInDbByUserType(String[] userType, Consumer<List<UserEntity>> consumer) {
        Observable.create(ObservableHelper.getInstance()
                .getAccountObservableByUserType(userType)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    /**
     * Loads the most recent stored account into memory without setting the login flag. The pool
     * thread only builds the subscription, and the callback runs on the main thread. When no
     * stored account or no user type comes back, the server history is fetched and saved instead,
     * leaving mUserEntity unchanged here.
     */
    public void initLastLoginUser() {
        // Only the this.mUserEntity assignment below writes the field, and it happens on the main
        // thread.
        ThreadPoolUtils.getInstance().execute(() -> getLastLoginUser(lastUser -> {
            // 如果上一个登录用户是null
            if (lastUser == null || lastUser.getUserType() == null) {
                Log.d("initLastLoginUser user is null");
                // 从服务器重新拉数据
                AccountHttpData.getInstance().getAccountHistoryAndSave();
            } else {
                Log.d("initLastLoginUser user is ok");
                this.mUserEntity = lastUser;
            }
        }));
    }

    public boolean isLogin() {
        return isLogin && mUserEntity != null && !TextUtils.isEmpty(mUserEntity.getUserFrom()) && !TextUtils.isEmpty(mUserEntity.getAccessToken());
    }

    public boolean isVip() {
        // A missing entity or a null vip value both give false, which avoids unboxing null.
        return mUserEntity != null && mUserEntity.isVip() != null ? mUserEntity.isVip() : false;
    }

    /**
     * Copies name, id, token and vip from the response into the entity already held, keeping its
     * source and bindings, then persists it and shows the float window. With no entity held, it
     * reports a logout through the SDK callback and leaves the login flag as it was.
     */
    public void onLoginRsp(UserEntity entity) {
        if (mUserEntity == null) {
            //userEntity = null
            VelvoNexSDK.newInstance().getIAccountActionCallback()
                    .onAccountLogout();
            return;
        }
        isLogin = true;
        mUserEntity.setUserName(entity.getUserName());
        mUserEntity.setUserId(entity.getUserId());
        mUserEntity.setAccessToken(entity.getAccessToken());
        mUserEntity.setVip(entity.isVip());
        saveUserInDb(mUserEntity);
        //login success, so show float window;
        UserCenterManager.get().showFloatWindow();
    }

    /**
     * Memory is updated first so readers see the new user at once, while the database write
     * completes later on io.
     */
    public void saveUser(UserEntity entity) {
        setUser(entity);
        saveUserInDb(entity);
    }

    /**
     * The result is only logged, so callers cannot tell when or whether the row was written.
     */
    public void saveUserInDb(UserEntity entity) {
        Observable.create(ObservableHelper.getInstance()
                .saveAccountObservable(entity)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> Log.d("save account into db success == " + aBoolean));
    }

    /**
     * Uploads all stored accounts of the three listed types as one Gson-serialized JSON array
     * string. A null or empty query result only logs and sends nothing.
     */
    public void sendUserToHttp() {
        // OFFICIAL, GUEST, PHONE
        getUsersInDbByUserType(new String[]{
                "0",
                "1",
                "8"
        }, new Consumer<List<UserEntity>>() {
            @Override
            public void accept(List<UserEntity> userEntities) throws Exception {
                if (userEntities == null || userEntities.size() == 0) {
                    Log.d("sendAccount: " +
                            "OFFICIAL,GUEST,PHONE account is null,dont sendAccount");
                } else {
                    String data = GsonUtil.gsonBuilder().toJson(userEntities);
                    AccountHttpData.getInstance().sendAccountHistory(data);
                }
            }
        });
    }

    public void setLastLoginMethod(int loginType) {
        SPUtil.putInt("last_login_method", loginType);
    }

    public void setRoleInfo(RoleEntity roleEntity) {
        this.roleEntity = roleEntity;
    }

    public void setUser(UserEntity entity) {
        this.mUserEntity = entity;
    }

    /**
     * Stores the open id under the matching platform name, compared case-sensitively. An unknown
     * name changes no binding but still refreshes createTime and saves the user again. A null
     * platform throws on equals.
     */
    public void updateBindAccountInDb(String platform, String openId) {
        if (mUserEntity == null) {
            return;
        }
        if (platform.equals("google")) {
            mUserEntity.setBindGoogle(openId);
        } else if (platform.equals("facebook")) {
            mUserEntity.setBindFacebook(openId);
        } else if (platform.equals("twitter")) {
            mUserEntity.setBindTwitter(openId);
        } else if (platform.equals("huawei")) {
            mUserEntity.setBindHuawei(openId);
        } else if (platform.equals("naver")) {
            mUserEntity.setBindNaver(openId);
        } else if (platform.equals("kakao")) {
            mUserEntity.setBindKakao(openId);
        } else if (platform.equals("vkontakte")) {
            mUserEntity.setBindVk(openId);
        }
        // Overwritten with the current time on every call, so it tracks the latest binding change.
        mUserEntity.setCreateTime(new Date());
        saveUser(mUserEntity);
    }

    // 更新账号密码的本地数据库
    public void updateUserPwdInDb(UserEntity userEntity) {
        // Re-uploads the account list through sendUserToHttp only when the database reports that
        // the row was updated.
        Observable.create(ObservableHelper.getInstance()
                .updateAccountPwdInDb(userEntity)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Log.d("updateUserPwdInDb = account has update");
                            sendUserToHttp();
                        } else {
                            Log.d("updateUserPwdInDb = account has not update");
                        }
                    }
                });
    }

}
