// Stand-in for the wheel view's IPickerViewData (com.contrarywind.interfaces, shipped with Android-PickerView,
// not served by Maven Central): an option that gives its own label; other options are labelled by toString().
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
