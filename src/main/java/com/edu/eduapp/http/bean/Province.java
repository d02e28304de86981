package com.edu.eduapp.http.bean;

/**
 * A plate region (getCarToProvince): the province's one-character plate name.
 */
public class Province {
    /**
     * One character, the plate's province part.
     */
    private String provinceName;

    public String getProvinceName() {
        return provinceName;
    }
}
