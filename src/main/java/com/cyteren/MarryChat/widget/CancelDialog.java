/*
 * Content view for an AlertDialogWrapper. The constructor inflates dialog_cancel and binds its two
 * buttons to separate handlers. The cancel listener is read when cancelBt is tapped, so
 * setOnCancelClickListener may be called any time before that tap.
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
 * "Give up certification?" content: cancelBt dismisses the dialog and then calls the listener;
 * continueBt only dismisses it.
 */
@SuppressLint("ViewConstructor")
public class CancelDialog extends LinearLayout {

    /**
     * Null until set. A tap on cancelBt with no listener just closes the dialog.
     */
    private View.OnClickListener cancelClickListener;

    public CancelDialog(Context context, final AlertDialogWrapper alertDialog) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dialog_cancel, this, true);
        findViewById(R.id.cancelBt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                }
            }
        });
        findViewById(R.id.continueBt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No callback runs here; the dialog closes and nothing else happens.
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Replaces any earlier listener. Passing null brings back the dismiss-only behaviour for
     * cancelBt.
     */
    public void setOnCancelClickListener(OnClickListener listener) {
        this.cancelClickListener = listener;
    }
}
