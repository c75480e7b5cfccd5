/*
 * Dialog without a title bar whose window background is set to transparent each time it starts, so
 * only the content view's own background shows.
 */
package com.cyteren.MarryChat.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 无title
 */
public class NoTitleDialog extends Dialog{
    public NoTitleDialog(Context context) {
        super(context);
        // requestFeature must run before content is added, which is why it is called in the
        // constructor.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onStart() {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
