package com.talvovo.dy.view.activity.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvovo.dy.R;
import com.talvovo.dy.view.activity.BaseActivity2;

/**
 * 网页：打开 url，标题用 title，没有 title 时用网页标题
 */
public class WebViewActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        final String title = getIntent().getStringExtra("title");
        addTitle(this, title == null ? "" : title);
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (title == null) {
                    addWebViewTitle(pageTitle);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void call(int functionId, Object... params) {

    }
}
