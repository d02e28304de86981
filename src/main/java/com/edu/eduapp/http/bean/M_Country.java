package com.edu.eduapp.http.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * A country of the address choices, with its provinces (none for some).
 */
public class M_Country implements IPickerViewData {
    private String countryName;
    /**
     * Never null; the getter hands out this list itself, so adding to it changes the country.
     */
    private List<M_Province> provinces = new ArrayList<>();

    public String getCountryName() {
        return countryName;
    }

    public List<M_Province> getProvinces() {
        return provinces;
    }

    @Override
    public String getPickerViewText() {
        return countryName;
    }
}
