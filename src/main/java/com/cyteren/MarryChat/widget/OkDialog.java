/*
 * Content view for an AlertDialogWrapper with a single okBt. The constructor binds it, and the
 * listener field is read at tap time, so the listener can be set after the dialog is built.
 */
package com.cyteren.MarryChat.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.core.widget.AlertDialogWrapper;

/**
 * Tells a tourist to log in. OK dismisses the dialog, then calls the optional listener.
 */
@SuppressLint("ViewConstructor")
public class OkDialog extends LinearLayout {

    /**
     * Null until setOnOkClickListener is called; until then OK only dismisses.
     */
    private View.OnClickListener okClickListener;

    public OkDialog(Context context, final AlertDialogWrapper alertDialog) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dialog_ok, this, true);
        findViewById(R.id.okBt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so the listener always sees the dialog already closed.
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
