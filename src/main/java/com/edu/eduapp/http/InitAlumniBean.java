package com.edu.eduapp.http;

import com.edu.eduapp.http.bean.AlumniBean;

/**
 * Answer of userIsInit: whether the alumnus set up a profile (isInit 1), and the profile.
 */
public class InitAlumniBean {
    private int isInit;
    private AlumniBean alumniUser;

    public int getIsInit() {
        return isInit;
    }

    public AlumniBean getAlumniUser() {
        return alumniUser;
    }
}
