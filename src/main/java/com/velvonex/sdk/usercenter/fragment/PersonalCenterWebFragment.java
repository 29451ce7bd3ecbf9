package com.velvonex.sdk.usercenter.fragment;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvonex.sdk.ui.webview.BaseJsImpl;
import com.velvonex.sdk.ui.webview.IJsWindow;
import com.velvonex.sdk.ui.webview.WebViewBase;
import com.velvonex.sdk.ui.webview.WebViewProgressChanged;
import com.velvonex.sdk.usercenter.R;
import com.velvonex.sdk.usercenter.webview.VipJsImpl;
import com.velvonex.sdk.utils.Log;

/**
 * A personal-centre page that shows a server web page. The page gets the user-centre bridge
 * (window.android, VipJsImpl): it reads the user and token there and closes itself with
 * callExit. Back steps back in the page's history before leaving.
 */
public abstract class PersonalCenterWebFragment extends PersonalCenterPageFragment
        implements WebViewProgressChanged, IJsWindow {

    private static final String TAG = "PersonalCenterWebFragment";

    protected WebViewBase webView;
    protected ProgressBar progressBar;
    protected TextView emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.jh_personal_center_web_fragment;
    }

    /**
     * Starts loading: calls showUrl now or once the address is known.
     */
    protected abstract void loadPage();

    @Override
    protected void initView(@NonNull View root) {
        webView = root.findViewById(R.id.jh_webview);
        progressBar = root.findViewById(R.id.jh_progress);
        emptyView = root.findViewById(R.id.jh_web_empty);
        webView.setWebViewProgressChanged(this);
        VipJsImpl jsImpl = new VipJsImpl(requireActivity(), webView);
        jsImpl.setJsWindow(this);
        webView.addJavascriptInterface(jsImpl, BaseJsImpl.BASE_INTERFACE);
        loadPage();
    }

    /**
     * Loads url, or says the page is not available when there is none.
     */
    protected void showUrl(String url) {
        if (webView == null) {
            // The view is gone (the answer came after the page was left).
            return;
        }
        Log.d(TAG, "showUrl", "load", "url", url);
        if (TextUtils.isEmpty(url)) {
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressBar == null) {
            return;
        }
        progressBar.setProgress(newProgress);
        progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBack();
    }

    /**
     * The page asked to close (callExit): leave it, skipping its history.
     */
    @Override
    public void onWindowClose() {
        if (getActivity() == null) {
            return;
        }
        requireActivity().runOnUiThread(this::openPersonalCenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.removeJavascriptInterface(BaseJsImpl.BASE_INTERFACE);
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
