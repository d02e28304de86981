package com.edu.eduapp.http.bean;

/**
 * The user's personal information (getPersonalInformation): sex ("1" male, "2" female, "0"
 * unknown), home address, ID number, phone and number of cars.
 */
public class UserInfoBean {
    /**
     * sex is a string code, so compare it with "1", "2" or "0", not with ints.
     */
    private String sex;
    private String address;
    private String ID;
    private String tel;
    /**
     * carNumber reads 0 when the key is missing.
     */
    private int carNumber;

    public String getSex() {
        return sex;
    }

    public String getAddress() {
        return address;
    }

    public String getID() {
        return ID;
    }

    public String getTel() {
        return tel;
    }

    public int getCarNumber() {
        return carNumber;
    }
}
