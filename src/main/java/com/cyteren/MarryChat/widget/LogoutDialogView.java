/*
 * Content view for a dialog inflated from dialog_logout with confirm and cancel buttons; both
 * dismiss the given AlertDialogWrapper and then pass the pressed Button to the confirm listener if
 * one is set.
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
 * Has only a code constructor, since it needs the dialog wrapper that the buttons close.
 */
@SuppressLint("ViewConstructor")
public class LogoutDialogView extends LinearLayout {

    private View.OnClickListener confirmClickListener;

    public LogoutDialogView(Context context, final AlertDialogWrapper alertDialog) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.dialog_logout, this, true);

        ((Button) findViewById(R.id.confirmBt)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens on every click; the callback can tell the buttons apart by
                // v.getId().
                alertDialog.dismiss();

                if (confirmClickListener != null) {
                    confirmClickListener.onClick(v);
                }
            }
        });

        ((Button) findViewById(R.id.cancelBt)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                if (confirmClickListener != null) {
                    confirmClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null makes clicks only dismiss.
     */
    public void setOnConfirmClickListener(OnClickListener listener) {
        this.confirmClickListener = listener;
    }

}
