/*
 * Content view for a single-button dialog inflated from dialog_is_not_vip; the OK button dismisses
 * the given AlertDialogWrapper and then calls an optional listener.
 */
package com.cyteren.MarryChat.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.core.widget.AlertDialogWrapper;

/**
 * 不是VIP用户
 */
@SuppressLint("ViewConstructor")
public class IsNotVipDialogView extends LinearLayout {

    /**
     * Null until setOnOkClickListener is called; it is read at click time, so a click before then
     * only dismisses.
     */
    private View.OnClickListener okClickListener;

    public IsNotVipDialogView(Context context, final AlertDialogWrapper alertDialog) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.dialog_is_not_vip, this, true);

        ((Button) findViewById(R.id.okBt)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback, so the listener runs with the dialog closing.
                alertDialog.dismiss();

                if (okClickListener != null) {
                    okClickListener.onClick(v);
                }
            }
        });
    }

    public void setOnOkClickListener(OnClickListener listener) {
        this.okClickListener = listener;
    }

}
