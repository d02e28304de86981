package com.edu.eduapp.utils.picture;

/**
 * Picture upload helper; for now only the answer type of httpService.uploadPic. Its members come
 * with the screens that upload pictures.
 */
public class UplodePicture {

    public static class uploadBean {
    }
}
