/*
 * Content view for an AlertDialogWrapper. The constructor inflates the layout into this view and
 * binds both buttons to one handler. That handler reads the listener field at tap time, so the
 * listener may be set after construction.
 */
package com.cyteren.MarryChat.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.core.widget.AlertDialogWrapper;

/**
 * Asks the user to certify. Each button dismisses first, then calls the optional confirm listener.
 */
public class AuthConfirmView extends LinearLayout {
    private View.OnClickListener confirmClickListener;

    public AuthConfirmView(Context context, final AlertDialogWrapper alertDialog) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dialog_auth_confirm, this, true);
        // confirmBt and cancelBt share this handler. A listener that should act only on confirm
        // has to check v.getId().
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the listener runs with the dialog already
                // closed. It can then open another screen or dialog without overlap.
                alertDialog.dismiss();
                if (confirmClickListener != null) {
                    confirmClickListener.onClick(v);
                }
            }
        };
        findViewById(R.id.confirmBt).setOnClickListener(listener);
        findViewById(R.id.cancelBt).setOnClickListener(listener);
    }

    public void setOnConfirmClickListener(OnClickListener listener) {
        this.confirmClickListener = listener;
    }
}
