package com.cyteren.MarryChat.core.widget;

import android.content.Context;

/** A dialog without a title on a transparent window; subclasses set their content in onCreate. */
public class BaseDialog extends NoTitleDialog {

    public BaseDialog(Context context) {
        super(context);
    }
}
