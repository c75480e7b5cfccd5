package com.cyteren.MarryChat.core.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.cyteren.MarryChat.core.AccountManager;

/**
 * Base of the screens: registers with AccountManager while alive, takes view clicks through
 * onClick, and shows a loading indicator (callable from any thread).
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        AccountManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public abstract void onClick(View v);

    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new ProgressDialog(BaseActivity.this);
                    loadingDialog.setCancelable(false);
                }
                loadingDialog.show();
            }
        });
    }

    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    public void dismissLoading() {
        hideLoading();
    }

    /** A failed picture upload ends the wait and says so; the OSS SDK calls back on its own threads. */
    public void onUploadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                Toast.makeText(BaseActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
