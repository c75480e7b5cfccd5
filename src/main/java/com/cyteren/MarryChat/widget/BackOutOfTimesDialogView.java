/*
 * Content view for a dialog that shows a caller-supplied message with confirm and cancel buttons;
 * each button dismisses the given AlertDialogWrapper and then calls the optional confirm listener
 * with the clicked view.
 */
package com.cyteren.MarryChat.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.core.widget.AlertDialogWrapper;

/**
 * There is no XML constructor, so the view is built in code with the dialog wrapper that its
 * buttons dismiss.
 */
@SuppressLint("ViewConstructor")
public class BackOutOfTimesDialogView extends LinearLayout {

    private View.OnClickListener confirmClickListener;

    public BackOutOfTimesDialogView(Context context, final AlertDialogWrapper alertDialog, String message) {
        super(context);

        // attachToRoot true makes this LinearLayout the parent of the inflated layout, so the
        // findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.dialog_beck_outof_times, this, true);

        ((TextView) findViewById(R.id.messageTv)).setText(message);

        ((Button) findViewById(R.id.confirmBt)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the listener runs with the dialog already
                // closing.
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

    public void setOnConfirmClickListener(OnClickListener listener) {
        this.confirmClickListener = listener;
    }

}
