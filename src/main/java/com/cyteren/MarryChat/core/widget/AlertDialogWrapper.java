/*
 * Wraps an AlertDialog that the constructor creates and shows at once, using a Holo light theme on
 * API 11 and up. Callers then put their own view in it with setContentView or show, and may
 * register one dismiss listener, which the listener installed in the constructor forwards to. Both
 * constructors make the dialog cancelable by the back key and by touches outside it; the second
 * one sets both from a single flag.
 */
package com.cyteren.MarryChat.core.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;

public class AlertDialogWrapper {
    /**
     * Read when the dialog is dismissed, so a listener set after construction still gets the
     * event; null means nothing is notified.
     */
    private DialogInterface.OnDismissListener dismissListener;
    private AlertDialog alertDialog;

    public AlertDialogWrapper(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).create();
        } else {
            alertDialog = new AlertDialog.Builder(context).create();
        }
        // Shown before the caller sets any content view; AlertDialog builds its own layout when it
        // is first shown, which would replace a view set before that.
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        });
    }

    public AlertDialogWrapper(Context context, boolean cancelable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).create();
        } else {
            alertDialog = new AlertDialog.Builder(context).create();
        }
        alertDialog.show();
        // One flag controls both outside touches and the back key.
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.setCancelable(cancelable);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener, because only one is kept.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (alertDialog == null) {
            throw new IllegalStateException("AlertDialog should not be null!");
        }
        this.dismissListener = listener;
    }

    public void setContentView(View view) {
        if (alertDialog == null) {
            throw new IllegalStateException("AlertDialog should not be null!");
        }
        alertDialog.setContentView(view);
    }

    /**
     * Same as setContentView; the dialog is already visible from construction.
     */
    public void show(View view) {
        setContentView(view);
    }

    public boolean isShowing() {
        // Unlike the other methods, this returns false instead of throwing when there is no
        // dialog.
        if (alertDialog == null) {
            return false;
        } else {
            return alertDialog.isShowing();
        }
    }

    public void dismiss() {
        if (alertDialog == null) {
            throw new IllegalStateException("AlertDialog should not be null!");
        }
        alertDialog.dismiss();
    }
}
