package com.edu.eduapp.http.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * A province of the address choices, with its cities. A new one (no name) fills the level for a
 * country without provinces.
 */
public class M_Province implements IPickerViewData {
    /**
     * Empty by default, so a filler province shows blank in the picker.
     */
    private String name = "";
    /**
     * Starts empty, never null; the getter returns the live list.
     */
    private List<M_City> cities = new ArrayList<>();

    public String getName() {
        return name;
    }

    public List<M_City> getCities() {
        return cities;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
