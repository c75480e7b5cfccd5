// Stand-in for Matisse's IncapableCause (com.zhihu.matisse.internal.entity, not served by Maven Central):
// why a filter turned a chosen file away; handleCause tells the user.
package com.zhihu.matisse.internal.entity;

import android.content.Context;
import android.widget.Toast;

public class IncapableCause {

    private final String message;

    public IncapableCause(String message) {
        this.message = message;
    }

    public static void handleCause(Context context, IncapableCause cause) {
        if (cause != null) {
            Toast.makeText(context, cause.message, Toast.LENGTH_SHORT).show();
        }
    }
}
