/*
 * Dialog that shows the SDK's identity-verification page in a WebView and closes when that page
 * asks it to. initWebView registers a JavaScript bridge that reports back through the IJsWindow
 * methods, then loads the URL. onProgressChanged shows the progress bar and text and hides the
 * page until loading reaches 100. onWindowClose clears the MessageTipsManager shown flag and
 * dismisses.
 */
package com.velvonex.sdk.ui.dialog.msgTip;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonex.sdk.base.MessageTipsManager;
import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.ui.dialog.base.PriorityBaseDialog;
import com.velvonex.sdk.ui.webview.IJsWindow;
import com.velvonex.sdk.ui.webview.RealNameAuthJsImpl;
import com.velvonex.sdk.ui.webview.WebViewBase;
import com.velvonex.sdk.ui.webview.WebViewProgressChanged;
import com.velvonex.sdk.ui.widget.VelvoNexProgressBar;
import com.velvonex.sdk.utils.DensityUtil;

public class RealNameAuthDialog extends PriorityBaseDialog implements WebViewProgressChanged, IJsWindow {
    private VelvoNexProgressBar mProgressBar;
    private WebViewBase mWebViewBase;
    private RelativeLayout mRoot;
    private String jumpLink;
    private TextView jhProgressTv;

    public RealNameAuthDialog(Context context) {
        // Uses the base dialog style and priority 2000, and cannot be cancelled by back or outside
        // touches.
        super(context, R.style.jh_base_dialog_style, 2000);
        setCancelable(false);
        // The URL is read once at construction, so a later change in SdkInfo does not affect this
        // dialog.
        jumpLink = SdkInfo.get().getIdentityUrl();
        setContentView(R.layout.jh_real_name_auth_dialog);
    }

    @Override
    public void initVariable() {
        mRoot = findViewById(R.id.jh_real_name_root);
        mWebViewBase = findViewById(R.id.jh_webview);
        mProgressBar = findViewById(R.id.jh_progress);
        jhProgressTv = findViewById(R.id.jh_progress_tv);
        DensityUtil.setRoundRect(mRoot, 16.0F);
        initWebView();
    }

    public void initWebView() {
        mWebViewBase.setWebViewProgressChanged(this);
        RealNameAuthJsImpl jsImpl = new RealNameAuthJsImpl(getContext(), mWebViewBase);
        jsImpl.setJsWindow(this);
        // The bridge is added under the name "android" before loadUrl, so page scripts can reach
        // it from the first load.
        mWebViewBase.addJavascriptInterface(jsImpl, "android");
        mWebViewBase.loadUrl(jumpLink);
    }


    /**
     * 监听webview 加载进度
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The page is kept INVISIBLE rather than GONE while loading, so it keeps its layout space
        // until progress reaches 100.
        if (newProgress == 100) {
            mProgressBar.setVisibility(View.GONE);
            jhProgressTv.setVisibility(View.GONE);
            mWebViewBase.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            jhProgressTv.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(newProgress);
            mWebViewBase.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onWindowClose() {
        // The shown flag is cleared before dismissing so MessageTipsManager no longer treats this
        // tip as showing.
        MessageTipsManager.getInstance().setIsShow(false);
        dismiss();
    }
}
