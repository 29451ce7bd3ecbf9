/*
 * Hosts the h5 pay page in a WebViewBase. onCreate reads the two extras, attaches a PayJsImpl
 * under BaseJsImpl.BASE_INTERFACE and loads the URL; after that the web view follows the
 * activity's resume, pause and destroy.
 */
package com.velvonex.sdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velvonex.sdk.core.R;
import com.velvonex.sdk.entity.PayEntity;
import com.velvonex.sdk.ui.webview.BaseJsImpl;
import com.velvonex.sdk.ui.webview.PayJsImpl;
import com.velvonex.sdk.ui.webview.WebViewBase;
import com.velvonex.sdk.utils.Log;

/**
 * The web (h5) payment page that PayManager opens when the server's pay way is the web one. It
 * loads the "web_pay_url" extra and gives the page a PayJsImpl for the "action_params" PayEntity:
 * the page reads the product, starts a native pay or reports its own result, and that bridge
 * passes the result to the game callback and closes this screen.
 * <p>
 * No IJsWindow is set on the bridge: PayJsImpl.callExit already asks the player before leaving,
 * and closing the window at the same time would drop that question.
 */
public class WebPaymentActivity extends Activity {
    private static final String TAG = "WebPaymentActivity";

    private WebViewBase mWebView;
    /**
     * Kept so that back can open the bridge's quit dialog.
     */
    private PayJsImpl mPayJs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        PayEntity payEntity = (PayEntity) intent.getSerializableExtra("action_params");
        String url = intent.getStringExtra("web_pay_url");
        setContentView(R.layout.jh_web_payment_activity);
        // WebViewBase turns scripts on, which the bridge needs.
        mWebView = findViewById(R.id.jh_webview);
        // Attached before loadUrl, so the page's scripts can reach the bridge from the first load.
        mPayJs = new PayJsImpl(this, mWebView, payEntity);
        mWebView.addJavascriptInterface(mPayJs, BaseJsImpl.BASE_INTERFACE);
        Log.d(TAG, "onCreate", "load web pay", "url", url);
        mWebView.loadUrl(url);
    }

    /**
     * Back asks first, like the page's own exit: leaving cancels the payment (201 to the game).
     */
    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; the bridge's dialog decides.
        mPayJs.showPayQuitDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        // Pauses the page's extra processing while the screen is hidden; onResume undoes it.
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removed before destroy, so the page can no longer call into PayJsImpl, which holds this
        // activity.
        mWebView.removeJavascriptInterface(BaseJsImpl.BASE_INTERFACE);
        mWebView.destroy();
        super.onDestroy();
    }
}
