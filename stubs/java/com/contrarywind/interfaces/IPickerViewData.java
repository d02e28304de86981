package com.contrarywind.interfaces;

/**
 * Stand-in for the wheel-view library's IPickerViewData (not served): an item that gives the text
 * a picker shows for it.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
