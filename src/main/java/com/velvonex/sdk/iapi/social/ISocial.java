/*
 * Sharing contract with two overloads, one of which takes an explicit Activity. Results come back
 * as a string through ApiCallBack, and onActivityResult forwards results from flows a share
 * started.
 */
package com.velvonex.sdk.iapi.social;

import android.app.Activity;
import android.content.Intent;

import com.velvonex.sdk.iapi.callback.ApiCallBack;

/**
 * A social module (share, review), reached through its static getInstance().
 */
public interface ISocial {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void share(Activity activity, IShareParams params, ApiCallBack<String> callBack);

    void share(IShareParams params, ApiCallBack<String> callBack);
}
