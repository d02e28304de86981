package com.edu.eduapp.http.bean;

import java.util.List;

/**
 * The address choices (getAddressConfig): countries, each with its provinces and their cities.
 */
public class AddressBean {
    /**
     * Nested: provinces and their cities sit inside each M_Country.
     */
    private List<M_Country> countries;

    public List<M_Country> getCountries() {
        return countries;
    }
}
