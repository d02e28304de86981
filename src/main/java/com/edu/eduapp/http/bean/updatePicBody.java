package com.edu.eduapp.http.bean;

/**
 * Body of checkStartImg: name and timestamp of the splash picture the app holds (empty if none).
 */
public class updatePicBody {
    private String imgName;
    /**
     * timeStame keeps the backend's spelling. Renaming it changes the key that is sent.
     */
    private String timeStame;

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public void setTimeStame(String timeStame) {
        this.timeStame = timeStame;
    }
}
