/*
 * Shows a page in a WebView below a title bar with a close button; the title and address come from
 * the starting intent's extras. JavaScript and DOM storage are switched on for the page. Back
 * walks the page's history before it closes the screen, and the WebView is destroyed together with
 * the activity.
 */
package com.cocos.game;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.miaoqu.dld.R;

/**
 * A web page the script opens: its "title" above a WebView loading its "url".
 */
public class GamewebviewActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open);
        TextView title = findViewById(R.id.game_web_title);
        // A missing "title" extra gives null, which setText shows as an empty title.
        title.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.game_web_close).setOnClickListener(v -> finish());
        webView = findViewById(R.id.game_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links stay inside this page instead of leaving for a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
