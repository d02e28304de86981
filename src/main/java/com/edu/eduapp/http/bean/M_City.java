package com.edu.eduapp.http.bean;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * A city of the address choices. A new one (no name) fills the level for a place without cities.
 */
public class M_City implements IPickerViewData {
    /**
     * Starts empty, so a filler city shows a blank picker entry, never null.
     */
    private String cityName = "";

    public String getCityName() {
        return cityName;
    }

    @Override
    public String getPickerViewText() {
        return cityName;
    }
}
