/*
 * Content view for a declaration dialog: the constructor inflates its layout into this
 * LinearLayout and wires the OK button so that it dismisses the given AlertDialogWrapper and then
 * forwards the click to an optional listener.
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
 * 声明
 */
@SuppressLint("ViewConstructor")
public class AppDeclarationDialogView extends LinearLayout {

    /**
     * Read at click time, so it may be set after construction; while null, OK only dismisses.
     */
    private View.OnClickListener okClickListener;

    public AppDeclarationDialogView(Context context, final AlertDialogWrapper alertDialog) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.dialog_app_declaration, this, true);

        ((Button) findViewById(R.id.okBt)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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
