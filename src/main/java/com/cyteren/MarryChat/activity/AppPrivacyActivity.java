/*
 * Shows the app's agreement page in a WebView and puts the page's own title in the title bar once
 * it loads. The address comes from the system property privacy.url, with a built-in default, and
 * the title bar's back view finishes the activity.
 */
package com.cyteren.MarryChat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.core.base.BaseActivity;
import com.cyteren.MarryChat.core.util.ActivityHelper;
import com.cyteren.MarryChat.core.widget.TitleView;

public class AppPrivacyActivity extends BaseActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, AppPrivacyActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        // Final because the WebViewClient below uses it to set the title.
        final TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setOnBackClickListener(this);

        WebView webView = (WebView) findViewById(R.id.appPrivacyWebView);
        // System.getProperty returns the second argument when privacy.url is not set.
        String url = System.getProperty("privacy.url", "http://203.0.113.10:8082/admin1/agreement");
        WebSettings settings = webView.getSettings();
        // JavaScript stays off for the agreement page, which comes over cleartext HTTP.
        settings.setJavaScriptEnabled(false);
        // Scrollbars are drawn over the page content instead of taking space beside it.
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                // A page with no title, or an empty one, leaves the title bar with its layout
                // text.
                if (!TextUtils.isEmpty(title)) {
                    titleView.setTitle(title);
                }
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupWindow(this);
        setContentView(R.layout.activity_appprivacy);

        initViews();
    }
}
