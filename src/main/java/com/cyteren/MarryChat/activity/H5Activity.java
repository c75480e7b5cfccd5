/*
 * Shows a web page in a WebView for the "url" extra, and closes at once when the intent or URL is
 * missing. The WebView is built in code and added to mainView. When a page finishes loading, its
 * title replaces the title bar text if it has one. The back key walks the page history before
 * closing the screen, and onDestroy blanks, detaches and destroys the WebView.
 */
package com.cyteren.MarryChat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.cyteren.MarryChat.BaseActivity;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.core.util.StatusBarUtils;
import com.cyteren.MarryChat.core.widget.TitleView;

/**
 * 网页页面
 */
public class H5Activity extends BaseActivity {
    private WebView webView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    private void initWebView() {
        Intent intent = getIntent();
        // Both early returns finish before webView is assigned, so it stays null in those cases.
        if (intent == null) {
            finish();
            return;
        }
        String url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        final TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setOnBackClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Built on the application context, so the view does not keep a reference to this
        // activity.
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(params);
        ViewGroup mLayout = (ViewGroup) findViewById(R.id.mainView);
        mLayout.addView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // 页面加载完成后用网页标题作为标题
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                String title = webView.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    titleView.setTitle(title);
                }
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this);
        setContentView(R.layout.activity_h5);
        initWebView();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where initWebView finished early without creating a view.
        if (webView != null) {
            // The current page is cleared to a blank document, then the history is cleared, the
            // view is removed from its parent and finally destroyed, because destroy() expects a
            // detached WebView.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press goes one page back in the WebView's history and closes the screen only when
        // there is no earlier page; either way the key is consumed.
        boolean status = false;
        //点击返回按钮的时候判断有没有上一页
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) webView.goBack();
            else finish();
            status = true;
        } else
            status = super.onKeyDown(keyCode, event);
        return status;
    }
}
