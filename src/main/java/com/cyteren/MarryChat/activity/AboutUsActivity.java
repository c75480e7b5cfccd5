/*
 * Shows the app's version name and a version note fetched from the server. onCreate sets the
 * window and layout, then initViews finds the views before loadAboutUs sends the request, so the
 * note view is ready when the reply arrives. The request carries only the client code, and the
 * reply's content string replaces the note's text. The title bar's back view finishes the activity
 * through onClick.
 */
package com.cyteren.MarryChat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.bean.AboutUsResponse;
import com.cyteren.MarryChat.core.base.BaseActivity;
import com.cyteren.MarryChat.core.util.ActivityHelper;
import com.cyteren.MarryChat.core.util.AppUtils;
import com.cyteren.MarryChat.core.widget.TitleView;
import com.cyteren.MarryChat.api.ApiService;
import com.cyteren.MarryChat.core.http.HttpCallback;

import java.util.HashMap;
import java.util.Map;

public class AboutUsActivity extends BaseActivity {

    private final static String TAG = AboutUsActivity.class.getSimpleName();
    /**
     * Set by initViews and written by loadAboutUs's callback, so initViews has to run before the
     * request is sent.
     */
    private TextView versionNoteView;

    public static void launch(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        // Ends the screen at once when there is no launching intent.
        if (getIntent() == null) {
            finish();
            return;
        }
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        // The back tap reaches this activity's onClick, which matches it by the id R.id.back.
        titleView.setOnBackClickListener(this);

        TextView appVersionView = (TextView) findViewById(R.id.appVersion);
        // The version name is read through AppUtils.
        appVersionView.setText(AppUtils.getVersionName(this));

        versionNoteView = (TextView) findViewById(R.id.versionNote);
    }

    /**
     * The loading indicator is dismissed on error 0 and on a failure. An empty content string, or a
     * failure, leaves the version note with its layout text.
     */
    private void loadAboutUs() {
        showLoading();
        Map<String, String> map = new HashMap<>();
        // String.valueOf(2) sends the client code as the text "2".
        map.put("client", String.valueOf(2));
        ApiService.getInstance().getAboutUs(map).enqueue(new HttpCallback<AboutUsResponse>() {
            @Override
            public void onSuccess(AboutUsResponse response) {
                if (response.getError() == 0) {
                    dismissLoading();
                    if (!TextUtils.isEmpty(response.getData().getContent())) {
                        versionNoteView.setText(response.getData().getContent());
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                dismissLoading();
            }
        });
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
        setContentView(R.layout.activity_aboutus);

        initViews();
        loadAboutUs();
    }
}
