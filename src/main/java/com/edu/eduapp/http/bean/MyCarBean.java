package com.edu.eduapp.http.bean;

/**
 * A car of the user: its id, the plate's province character and the rest of the plate, and
 * isEnergy (0 normal plate, 1 new-energy plate).
 */
public class MyCarBean {
    private String id;
    /**
     * The full plate is carProvince followed by plateNum.
     */
    private String carProvince;
    private String plateNum;
    private int isEnergy;

    public String getId() {
        return id;
    }

    public String getCarProvince() {
        return carProvince;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public int getIsEnergy() {
        return isEnergy;
    }
}
