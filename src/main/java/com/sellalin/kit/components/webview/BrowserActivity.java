/*
 * startActivity packs the url and title into the intent, and onCreate reads them to fill the title
 * bar and load the page. A back press walks the web history before closing, and onDestroy releases
 * the WebView.
 */
package com.sellalin.kit.components.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.almefen.translate.R;
import com.sellalin.kit.components.RDBaseActivity;

/**
 * A plain in-app web page (agreements, privacy policy): a title bar with a back button over a
 * WebView that keeps links inside itself. Back goes through the page history first.
 */
public class BrowserActivity extends RDBaseActivity {

    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TITLE = "extra_title";

    public WebView mWebView;

    public static void startActivity(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        setupImmersionBar(R.color.white);

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getIntent().getStringExtra(EXTRA_TITLE));
        // The back button goes through onBackPressed, so it also steps back through the page
        // history first.
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());

        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes tapped links load in this WebView instead of opening an
        // external browser.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without a url extra nothing is loaded and the page stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Releases the WebView when the screen goes away; the null check covers an onCreate
            // that stopped before mWebView was set.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
