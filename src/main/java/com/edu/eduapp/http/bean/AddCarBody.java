package com.edu.eduapp.http.bean;

/**
 * Body of insertCar: the user, the plate's province character, the rest of the plate and
 * isEnergy (0 normal, 1 new-energy).
 */
public class AddCarBody {
    private String userId;
    /**
     * The province character is sent apart from the rest of the plate in plateNum.
     */
    private String carProvince;
    private String plateNum;
    /**
     * An int so the server gets 0 or 1, not a boolean.
     */
    private int isEnergy;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCarProvince(String carProvince) {
        this.carProvince = carProvince;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public void setIsEnergy(int isEnergy) {
        this.isEnergy = isEnergy;
    }
}
