/*
 * Shows one server menu item's web page. onCreate reads the item from the intent, wires the page's
 * JavaScript bridge and loads the jump link, or shows the empty view when there is no link.
 * Progress callbacks from WebViewBase drive the progress bar. Back presses walk the page history
 * before closing, and the bridge's close request is posted to the UI thread. The WebView follows
 * the activity's resume, pause and destroy, and it is nulled on destroy so the later null checks
 * skip it.
 */
package com.velvonex.sdk.usercenter.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.entity.UserCenterItem;
import com.velvonex.sdk.ui.webview.BaseJsImpl;
import com.velvonex.sdk.ui.webview.IJsWindow;
import com.velvonex.sdk.ui.webview.WebViewBase;
import com.velvonex.sdk.ui.webview.WebViewProgressChanged;
import com.velvonex.sdk.usercenter.R;
import com.velvonex.sdk.usercenter.webview.VipJsImpl;
import com.velvonex.sdk.utils.Log;

/**
 * The web user centre: the page of a server menu item (type 2), from the "action_params"
 * UserCenterItem's jump link. The page talks to the SDK through VipJsImpl (window.android): user,
 * wallet, share, task and request calls, and callExit to close. A "sub_activity_id" extra (from a
 * notification path "id/subId") is passed on to the page as the query parameter of that name.
 */
public class PersonalCenterWebActivity extends Activity implements WebViewProgressChanged, IJsWindow {

    private static final String TAG = "PersonalCenterWebActivity";
    private static final String SUB_ACTIVITY_PARAM = "sub_activity_id";

    private WebViewBase mWebView;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jh_personal_center_web_activity);
        // A missing extra leaves item null, and an extra of another type fails the cast inside the
        // try. Either way item stays null and the page falls to the empty view below.
        UserCenterItem item = null;
        try {
            item = (UserCenterItem) getIntent().getSerializableExtra("action_params");
        } catch (Exception e) {
            Log.e(TAG, "onCreate", "bad extras", e);
        }
        String subActivityId = getIntent().getStringExtra(SUB_ACTIVITY_PARAM);

        TextView title = findViewById(R.id.jh_head_title);
        title.setText(item == null ? "" : item.getTitle());
        findViewById(R.id.jh_head_back).setOnClickListener(v -> onBackPressed());
        mProgressBar = findViewById(R.id.jh_progress);
        mWebView = findViewById(R.id.jh_webview);
        // The progress listener and the bridge are both attached before the first loadUrl, so they
        // are in place from the first page.
        mWebView.setWebViewProgressChanged(this);
        VipJsImpl jsImpl = new VipJsImpl(this, mWebView);
        // The activity is given to the bridge as its IJsWindow, which is how onWindowClose arrives
        // here.
        jsImpl.setJsWindow(this);
        mWebView.addJavascriptInterface(jsImpl, BaseJsImpl.BASE_INTERFACE);

        String url = item == null ? null : item.getJumpLink();
        // For a null or empty link the web view is hidden, so onBackPressed skips page history and
        // simply closes.
        if (TextUtils.isEmpty(url)) {
            Log.w(TAG, "onCreate", "no page to load");
            mProgressBar.setVisibility(View.GONE);
            mWebView.setVisibility(View.GONE);
            findViewById(R.id.jh_web_empty).setVisibility(View.VISIBLE);
            return;
        }
        if (!TextUtils.isEmpty(subActivityId)) {
            // For example, a link ending in page?a=1 with subActivityId 7 becomes
            // page?a=1&sub_activity_id=7. Uri.Builder encodes the value and keeps the existing
            // query.
            url = Uri.parse(url).buildUpon().appendQueryParameter(SUB_ACTIVITY_PARAM, subActivityId).build().toString();
        }
        Log.d(TAG, "onCreate", "load", "url", url);
        mWebView.loadUrl(url);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The bar hides at 100 and shows again whenever a later load reports less than 100.
        mProgressBar.setProgress(newProgress);
        mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }

    /**
     * Back steps back in the page first, then closes with the slide-out the menu opened it with.
     */
    @Override
    public void onBackPressed() {
        // Only a visible web view that has history steps back. The empty-view case and the first
        // page fall through to close.
        if (mWebView != null && mWebView.getVisibility() == View.VISIBLE && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        close();
    }

    @Override
    public void onWindowClose() {
        // WebView calls JavaScript interface methods on a thread of its own, not the UI thread, so
        // finish and the transition are posted to the UI thread.
        runOnUiThread(this::close);
    }

    private void close() {
        // An enter animation of 0 gives the activity coming back to the front no animation; only
        // this one slides out, to the bottom in portrait and to the left in landscape.
        finish();
        if (!SdkInfo.get().isLandscape()) {
            overridePendingTransition(0, R.anim.jh_bottom_out);
        } else {
            overridePendingTransition(0, R.anim.jh_left_out);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The web view pauses before the activity's own pause and resumes after the activity's
        // resume, mirroring each other.
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The bridge is detached from the page before the web view is destroyed. Nulling the
            // field makes onBackPressed and the lifecycle checks skip it afterwards.
            mWebView.removeJavascriptInterface(BaseJsImpl.BASE_INTERFACE);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
