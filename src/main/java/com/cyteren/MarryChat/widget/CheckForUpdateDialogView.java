/*
 * Content view for an update dialog that inflates its layout and caches the close button,
 * description text, download progress bar and update button. It attaches no listeners of its own;
 * callers reach the four views through the getters to set text, track progress and handle clicks.
 */
package com.cyteren.MarryChat.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.core.widget.AlertDialogWrapper;

/**
 * 检查新版本弹窗
 */
@SuppressLint("ViewConstructor")
public class CheckForUpdateDialogView extends LinearLayout {

    private View.OnClickListener confirmClickListener;

    private ImageButton closeIb;            //关闭
    private TextView updateDescTv;          //更新描述
    private ProgressBar updateProgressBar;  //下载进度
    private Button updateBt;                //更新

    public CheckForUpdateDialogView(Context context, final AlertDialogWrapper alertDialog) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.dialog_check_for_update, this, true);

        // Looked up once here, so the getters return the same instances for the dialog's life;
        // downloadProgressBar in the layout is the one exposed as the update progress bar.
        closeIb = findViewById(R.id.closeIb);
        updateDescTv = findViewById(R.id.updateDescTv);
        updateProgressBar = findViewById(R.id.downloadProgressBar);
        updateBt = findViewById(R.id.updateBt);
    }

    public ImageButton getCloseIb() {
        return closeIb;
    }

    public Button getUpdateBt() {
        return updateBt;
    }

    public TextView getUpdateDescTv(){
        return updateDescTv;
    }

    public ProgressBar getUpdateProgressBar(){
        return updateProgressBar;
    }

    public void setOnConfirmClickListener(OnClickListener listener) {
        this.confirmClickListener = listener;
    }

}
