// Stand-in for Android-PickerView (its item interface, in the package the project imports), which no
// registry here serves. An item that implements it is shown in the picker by this text.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
