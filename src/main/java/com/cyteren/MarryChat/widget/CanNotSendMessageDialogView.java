/*
 * Content view for a dialog with confirm and cancel buttons, built in code around an
 * AlertDialogWrapper; both buttons dismiss that dialog, then pass the clicked view to the confirm
 * listener if one is set.
 */
package com.cyteren.MarryChat.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.core.widget.AlertDialogWrapper;

public class CanNotSendMessageDialogView extends LinearLayout {
    /**
     * Looked up at click time, so setOnConfirmClickListener may run after construction; while
     * null, clicks only dismiss.
     */
    private View.OnClickListener confirmClickListener;

    public CanNotSendMessageDialogView(Context context, final AlertDialogWrapper alertDialog) {
        super(context);

        // Inflates with attachToRoot true so the layout's children, including both buttons, become
        // children of this view.
        LayoutInflater.from(context).inflate(R.layout.dialog_can_not_send_message, this, true);

        ((Button) findViewById(R.id.confirmBt)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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
