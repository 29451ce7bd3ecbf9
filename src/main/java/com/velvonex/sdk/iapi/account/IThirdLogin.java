/*
 * Describes a pluggable third-party login: login reports through ApiCallBack, onActivityResult
 * forwards the provider's Activity result, and clearToken and signOut undo the login.
 */
package com.velvonex.sdk.iapi.account;

import android.content.Intent;

import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.UserEntityResult;

/**
 * A third-party login module, created by class name with a public no-argument constructor.
 */
public interface IThirdLogin {
    void clearToken();

    String getToken();

    void login(ApiCallBack<UserEntityResult> callBack);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void signOut();
}
