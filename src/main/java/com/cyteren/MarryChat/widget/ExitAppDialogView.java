/*
 * Content view for a dialog inflated from dialog_exitapp with confirm and cancel buttons; each
 * click first dismisses the given AlertDialogWrapper, then forwards the clicked view to the
 * confirm listener when one has been set.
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
 * Built only in code, together with the wrapper its buttons dismiss, hence no standard view
 * constructors.
 */
@SuppressLint("ViewConstructor")
public class ExitAppDialogView extends LinearLayout {

    private View.OnClickListener confirmClickListener;

    public ExitAppDialogView(Context context, final AlertDialogWrapper alertDialog) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.dialog_exitapp, this, true);

        ((Button) findViewById(R.id.confirmBt)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed whether or not a listener is set; the listener receives
                // the Button itself, so v.getId() tells which one was pressed.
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
