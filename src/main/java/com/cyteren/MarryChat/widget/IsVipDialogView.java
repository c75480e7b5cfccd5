/*
 * Content view for a one-button dialog inflated from dialog_is_vip: pressing OK dismisses the
 * AlertDialogWrapper passed to the constructor, then forwards the click to any listener that has
 * been set.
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
 * VIP用户
 */
@SuppressLint("ViewConstructor")
public class IsVipDialogView extends LinearLayout {

    /**
     * Optional; checked for null on each click, so it can be set or replaced after the view is
     * built.
     */
    private View.OnClickListener okClickListener;

    public IsVipDialogView(Context context, final AlertDialogWrapper alertDialog) {
        super(context);

        // attachToRoot true makes this view the layout's parent, so the OK button can be found on
        // it.
        LayoutInflater.from(context).inflate(R.layout.dialog_is_vip, this, true);

        ((Button) findViewById(R.id.okBt)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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
