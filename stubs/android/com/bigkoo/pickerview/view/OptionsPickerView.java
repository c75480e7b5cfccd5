// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview, not served by Maven Central),
// written from its callers: one to three linked wheels (R.id.options1..3); the second level lists
// options2Items.get(first index), the third options3Items.get(first).get(second). Confirm calls
// onOptionsSelect with the chosen indices (0 where a level is absent or empty).
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;
import com.cyteren.MarryChat.R;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private static final int[] WHEEL_IDS = {R.id.options1, R.id.options2, R.id.options3};

    private List<T> options1Items = Collections.emptyList();
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final int[] selected = new int[3];

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        selected[0] = pickerOptions.option1;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items == null ? Collections.<T>emptyList() : options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        removeWheels();
        int levels = options3Items != null ? 3 : options2Items != null ? 2 : 1;
        for (int i = 0; i < 3; i++) {
            wheels[i] = i < levels ? addWheel(WHEEL_IDS[i]) : null;
        }
        for (int i = 0; i + 1 < levels; i++) {
            final int level = i;
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    selected[level] = newVal;
                    if (mPickerOptions.isRestoreItem) {
                        for (int j = level + 1; j < 3; j++) {
                            selected[j] = 0;
                        }
                    }
                    fill();
                }
            });
        }
        fill();
    }

    public void setSelectOptions(int option1) {
        selected[0] = option1;
        fill();
    }

    /** Items of each level under the current choice; selected is clamped into them. */
    private List<?> items(int level) {
        List<?> items = options1Items;
        for (int i = 0; i < level; i++) {
            selected[i] = Math.max(0, Math.min(selected[i], items.size() - 1));
            List<?> parents = i == 0 ? options2Items : options3Items;
            if (parents == null || items.isEmpty() || selected[0] >= parents.size()) {
                return Collections.emptyList();
            }
            Object next = parents.get(selected[0]);
            if (i == 1) {
                List<?> second = (List<?>) next;
                next = selected[1] < second.size() ? second.get(selected[1]) : null;
            }
            items = next == null ? Collections.emptyList() : (List<?>) next;
        }
        selected[level] = Math.max(0, Math.min(selected[level], items.size() - 1));
        return items;
    }

    private void fill() {
        for (int level = 0; level < 3 && wheels[level] != null; level++) {
            List<?> items = items(level);
            String[] labels = new String[Math.max(items.size(), 1)];
            labels[0] = "";
            for (int i = 0; i < items.size(); i++) {
                Object item = items.get(i);
                labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            }
            NumberPicker wheel = wheels[level];
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(labels.length - 1);
            wheel.setDisplayedValues(labels);
            wheel.setValue(selected[level]);
        }
    }

    @Override
    protected void returnData(View v) {
        for (int level = 0; level < 3 && wheels[level] != null; level++) {
            selected[level] = wheels[level].getValue();
        }
        for (int level = 0; level < 3; level++) {
            if (wheels[level] == null) {
                selected[level] = 0;
            } else {
                items(level);
            }
        }
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(selected[0], selected[1], selected[2], v);
        }
    }
}
