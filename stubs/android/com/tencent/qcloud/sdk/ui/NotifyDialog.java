// Stands in for the Tencent IM SDK's demo UI layer over the IM service: not rebuilt, a plain stand-in that lets the code run.
package com.tencent.qcloud.sdk.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/** A message with an OK button. */
public class NotifyDialog extends DialogFragment {
    private String message;
    private DialogInterface.OnClickListener listener;

    public void show(String message, FragmentManager manager, DialogInterface.OnClickListener listener) {
        this.message = message;
        this.listener = listener;
        show(manager, "NotifyDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setMessage(message)
                .setPositiveButton(android.R.string.ok, listener).create();
    }
}
