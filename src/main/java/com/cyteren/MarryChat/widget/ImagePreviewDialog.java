/*
 * Dialog with save, delete and cancel buttons that reports the chosen action to an
 * ImagePreviewListener and then dismisses itself.
 */
package com.cyteren.MarryChat.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.core.widget.BaseDialog;

public class ImagePreviewDialog extends BaseDialog implements View.OnClickListener {

    private ImagePreviewListener listener;

    public ImagePreviewDialog(Context context, ImagePreviewListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Dispatches by view id to the matching callback; dismiss() sits inside the null check, so
     * without a listener a click neither calls back nor closes the dialog.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            int id = v.getId();
            if (id == R.id.saveBt) {
                listener.onSave();
            } else if (id == R.id.deleteBt) {
                listener.onDelete();
            } else if (id == R.id.cancelBt) {
                listener.onCancel();
            }
            dismiss();
        }
    }

    /**
     * Buttons are wired here after setContentView, since they only exist once the layout is set
     * when the dialog is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_preview);
        findViewById(R.id.saveBt).setOnClickListener(this);
        findViewById(R.id.deleteBt).setOnClickListener(this);
        findViewById(R.id.cancelBt).setOnClickListener(this);
    }

    public interface ImagePreviewListener {
        void onSave();

        void onDelete();

        void onCancel();
    }
}
