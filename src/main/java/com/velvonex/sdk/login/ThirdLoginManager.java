/*
 * Keeps a registry of third-party login modules, one per login type whose implementing class can
 * be loaded by reflection, and routes login, bind, sign-out, token and activity-result calls to
 * them. The shared instance from get() builds the registry once in its constructor, so the set of
 * available types is fixed at first use. After that, every public method only reads the map. Login
 * and bind both go through thirdLogin, which either hands the callback to the module or reports
 * failure at once. Only login also keeps the callback so that getApiCallBack can return it later.
 */
package com.velvonex.sdk.login;

import android.content.Intent;
import android.util.ArrayMap;

import com.velvonex.sdk.iapi.account.IThirdLogin;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.UserEntityResult;
import com.velvonex.sdk.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThirdLoginManager {
    private static final String TAG = "ThirdLoginManager";

    private static ThirdLoginManager ins;
    /**
     * Filled only in init, and a type becomes a key only when createThirdLogin returned a non-null
     * instance for it. So containsKey here also answers whether that login type is usable.
     */
    private Map<ThirdLoginType, IThirdLogin> loginMap;

    private ApiCallBack<UserEntityResult> mApiCallBack;


    private ThirdLoginManager() {
        Log.d(TAG, "constructor", "initializing");
        init();
    }

    /**
     * The instance is created on the first call, and the constructor's module scan runs at that
     * moment.
     */
    public static ThirdLoginManager get() {
        if (ins == null) {
            ins = new ThirdLoginManager();
        }
        return ins;
    }

    private IThirdLogin getLoginModule(ThirdLoginType type) {
        return loginMap.get(type);
    }

    private void init() {
        Log.d(TAG, "init", "start scanning login modules");
        // Created before the loop because hasLoginModule, which is called inside the loop, reads
        // this map.
        loginMap = new ArrayMap<>();

        IThirdLogin thirdLogin;
        for (ThirdLoginType type : ThirdLoginType.values()) {
            // 排除已经扫描过的
            if (hasLoginModule(type)) continue;
            // 可能为null
            thirdLogin = createThirdLogin(type);
            // 不为null才put
            if (thirdLogin != null) {
                loginMap.put(type, thirdLogin);
                Log.d(TAG, "init", "found login module", "type", type.name());
            }
        }
        Log.d(TAG, "init", "completed", "moduleCount", loginMap.size());
    }

    /**
     * 真正执行登陆的地方
     *
     * @param thirdLoginType 要执行的登陆方式. FACEBOOK、GOOGLE etc
     */
    private void thirdLogin(ThirdLoginType thirdLoginType, ApiCallBack<UserEntityResult> apiCallBack) {
        // A missing module is answered synchronously with code 1 and a null result, so the
        // caller's callback runs before this method returns.
        if (hasLoginModule(thirdLoginType)) {
            Log.d(TAG, "thirdLogin", "invoking login module", "type", thirdLoginType.name());
            getLoginModule(thirdLoginType).login(apiCallBack);
        } else {
            Log.e(TAG, "thirdLogin", "login module not found", "type", thirdLoginType.name());
            apiCallBack.onFinished(1, null);
        }
    }

    /**
     * 执行所有登出操作
     */
    public void allSignOut() {
        Log.d(TAG, "allSignOut", "start", "moduleCount", loginMap.size());
        for (Map.Entry<ThirdLoginType, IThirdLogin> entry : loginMap.entrySet()) {
            // Looks the module up again by key, which yields the same object as entry.getValue().
            getLoginModule(entry.getKey()).signOut();
        }
        Log.d(TAG, "allSignOut", "completed");
    }


    /**
     * 绑定第三方账户
     *
     * @param thirdLoginType 需要绑定的第三方类型. FACEBOOK、GOOGLE etc
     * @param apiCallBack    结果回调.
     */
    public void bindThirdAccount(ThirdLoginType thirdLoginType, ApiCallBack<UserEntityResult> apiCallBack) {
        Log.d(TAG, "bindThirdAccount", "start", "type", thirdLoginType.name());
        // Unlike login, this does not store the callback, so getApiCallBack keeps returning
        // whatever the last login call set.
        thirdLogin(thirdLoginType, apiCallBack);
    }

    /**
     * 清理Facebook的Token
     */
    public void clearFbToken() {
        if (hasLoginModule(ThirdLoginType.FACEBOOK)) {
            getLoginModule(ThirdLoginType.FACEBOOK).clearToken();
        }
    }

    /**
     * 通过类名反射创建第三方登陆实例.
     *
     * @param type 期望生成的第三方登陆实例
     * @return 生成的第三方登陆实例, 如果生成失败则返回null.
     */
    public IThirdLogin createThirdLogin(ThirdLoginType type) {
        try {
            Class base = IThirdLogin.class;
            // Any failure here, such as a class that is not on the classpath or one without an
            // accessible no-arg constructor, lands in the catch below and the method returns null.
            // init treats that null as the type being unavailable.
            Class cls = Class.forName(type.getClassName());

            // A class that loads but does not implement IThirdLogin also ends in null instead of a
            // cast error.
            if (base.isAssignableFrom(cls)) {
                Object ins = cls.newInstance();
                Log.d(TAG, "createThirdLogin", "created", "type", type.getName());
                return (IThirdLogin) ins;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 获取当前所有的第三方登陆方式
     *
     * @return 当前所有的第三方登陆方式, google排在首位. <br/>
     */
    public List<String> getAllThirdLogin() {
        // Names are added in map iteration order, except "google", which is inserted at index 0.
        // For example, entries facebook then google give [google, facebook].
        List<String> result = new ArrayList<>();
        for (Map.Entry<ThirdLoginType, IThirdLogin> entry : loginMap.entrySet()) {
            String loginName = entry.getKey().getName();
            if (loginName.equals("google")) {
                result.add(0, loginName);
            } else {
                result.add(loginName);
            }
        }
        return result;

    }


    public ApiCallBack<UserEntityResult> getApiCallBack() {
        return mApiCallBack;
    }

    public String getFbToken() {
        if (hasLoginModule(ThirdLoginType.FACEBOOK)) {
            return getLoginModule(ThirdLoginType.FACEBOOK).getToken();
        }
        // Without a Facebook module the result is an empty string, not null.
        return "";
    }

    /**
     * 判断是否可以执行某个第三方登陆
     *
     * @param thirdLoginType 需要登陆的第三方
     * @return 是否可以登陆: <br/>
     * true 可以执行: <br/>
     * false 不可执行: <br/>
     */
    public boolean hasLoginModule(ThirdLoginType thirdLoginType) {
        return loginMap.containsKey(thirdLoginType);
    }

    /**
     * 以指定的第三方登陆
     *
     * @param thirdLoginType 需要登陆的第三方类型, FACEBOOK/GOOGLE etc
     * @param apiCallBack    结果回调, 成功、失败或其他状态均会在此回调.
     */
    public void login(ThirdLoginType thirdLoginType, ApiCallBack<UserEntityResult> apiCallBack) {
        Log.d(TAG, "login", "start", "type", thirdLoginType.name());
        // Stored before the call, so getApiCallBack already returns this callback while the
        // module's login is running.
        this.mApiCallBack = apiCallBack;
        thirdLogin(thirdLoginType, apiCallBack);
    }


    /**
     * 将Activity的onActivityResult回调转发给所有三方登陆模块.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult", "received", "requestCode", requestCode, "resultCode", resultCode);
        // Every registered module receives every result. No filtering by requestCode happens here,
        // so that is left to the modules.
        for (ThirdLoginType thirdLoginType : loginMap.keySet()) {
            getLoginModule(thirdLoginType).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 登出指定的第三方.单独调用此方法则只执行该方法传入的第三方的登出.
     */
    public void signOut(ThirdLoginType thirdType) {
        Log.d(TAG, "signOut", "start", "type", thirdType.name());
        if (hasLoginModule(thirdType)) {
            getLoginModule(thirdType).signOut();
        }
    }
}
