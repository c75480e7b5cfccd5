/*
 * Each public method puts one layout into a NoTitleDialog through the shared show helper. That
 * helper wires okBt and cancelBt to a single listener, so the caller tells the buttons apart by
 * the view it receives, for example by comparing v.getId() with R.id.okBt.
 */
package com.cyteren.MarryChat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.core.widget.NoTitleDialog;

/**
 * Small two-button dialogs. A tap on either button closes the dialog and then passes the button
 * to the caller's listener.
 */
public class DialogUtils {

    public static Dialog showNoMarriageTipDialog(Activity activity, View.OnClickListener listener) {
        return show(activity, R.layout.dialog_no_marriage_tip, listener);
    }

    public static Dialog showLeaveGuideDialog(Activity activity, View.OnClickListener listener) {
        return show(activity, R.layout.dialog_leave_guide, listener);
    }

    /**
     * The command text is set after show has inflated and shown the dialog, so dialog_command must
     * contain commandTv.
     */
    public static Dialog showCommandDialog(Activity activity, String command, View.OnClickListener listener) {
        Dialog dialog = show(activity, R.layout.dialog_command, listener);
        ((TextView) dialog.findViewById(R.id.commandTv)).setText(command);
        return dialog;
    }

    public static Dialog showSubmitInvitationCodeDialog(Activity activity, View.OnClickListener listener) {
        return show(activity, R.layout.dialog_submit_invitation_code, listener);
    }

    /**
     * Every layout passed here must contain both okBt and cancelBt, or findViewById returns null
     * and setOnClickListener throws. listener must be non-null, because onClick calls it
     * unconditionally.
     */
    private static Dialog show(Activity activity, int layout, final View.OnClickListener listener) {
        final Dialog dialog = new NoTitleDialog(activity);
        dialog.setContentView(layout);
        View.OnClickListener onButton = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        };
        dialog.findViewById(R.id.okBt).setOnClickListener(onButton);
        dialog.findViewById(R.id.cancelBt).setOnClickListener(onButton);
        dialog.show();
        // The window size is set after show(). The dialog then spans the full width while its
        // height follows its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
