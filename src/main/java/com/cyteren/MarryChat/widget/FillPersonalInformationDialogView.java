/*
 * Content view for a dialog showing a caller-supplied message above confirm and cancel buttons;
 * each button dismisses the AlertDialogWrapper and then calls the optional confirm listener with
 * the clicked view.
 */
package com.cyteren.MarryChat.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.core.widget.AlertDialogWrapper;

public class FillPersonalInformationDialogView extends LinearLayout {

    private OnClickListener confirmClickListener;

    public FillPersonalInformationDialogView(Context context, final AlertDialogWrapper alertDialog,
                                             String message) {
        super(context);

        // attachToRoot true puts the layout under this LinearLayout, so the message view and the
        // buttons can be found below.
        LayoutInflater.from(context).inflate(R.layout.dialog_fill_personal_information, this,
                true);

        ((TextView) findViewById(R.id.messageTv)).setText(message);

        ((Button) findViewById(R.id.confirmBt)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first and does not depend on the listener; with a null listener
                // a click only closes the dialog.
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
     * May be called any time before a click, since the field is read when the click happens.
     */
    public void setOnConfirmClickListener(OnClickListener listener) {
        this.confirmClickListener = listener;
    }

}
