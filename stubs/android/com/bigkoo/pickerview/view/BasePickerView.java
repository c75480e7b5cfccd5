// Stand-in for Android-PickerView's BasePickerView (com.bigkoo.pickerview, not served by Maven Central),
// written from its callers: a dialog built in code with a title bar (cancel R.id.btnCancel, title
// R.id.tvTitle, confirm R.id.btnSubmit) over a row of NumberPicker wheels. Confirm hands the choice to the
// subclass, then closes the dialog.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.cyteren.MarryChat.R;

public abstract class BasePickerView {

    protected final PickerOptions mPickerOptions;
    private final Dialog dialog;
    private final LinearLayout wheels;

    BasePickerView(PickerOptions options) {
        mPickerOptions = options;
        Context context = options.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(options.bgColorWheel);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(options.bgColorTitle);
        Button cancel = button(context, R.id.btnCancel, "取消", options.textColorCancel);
        TextView title = new TextView(context);
        title.setId(R.id.tvTitle);
        title.setGravity(Gravity.CENTER);
        title.setText(options.textContentTitle);
        title.setTextColor(options.textColorTitle);
        Button submit = button(context, R.id.btnSubmit, "确定", options.textColorConfirm);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        wheels = new LinearLayout(context);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Here a Dialog pinned to the bottom of the window holds the picker, and its wheels are
        // NumberPickers. The real library draws its own WheelView, and it adds its view to the
        // activity's decor view unless dialog mode is set.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData(v);
                dismiss();
            }
        });
    }

    private static Button button(Context context, int id, String text, int color) {
        Button button = new Button(context);
        button.setId(id);
        button.setText(text);
        button.setTextColor(color);
        return button;
    }

    /** Adds a wheel to the right of the others. */
    protected NumberPicker addWheel(int id) {
        NumberPicker wheel = new NumberPicker(mPickerOptions.context);
        wheel.setId(id);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    protected void removeWheels() {
        wheels.removeAllViews();
    }

    /** Hands the confirmed choice to the listener; v is the confirm button. */
    protected abstract void returnData(View v);

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
