package com.edu.eduapp.http;

import com.edu.eduapp.http.bean.AlumniBean;

/**
 * Answer of userIsInit: isInit 1 when the user's alumni profile is set up, with that profile.
 */
public class InitAlumniBean {
    /**
     * Any value other than 1 means the profile is not set up.
     */
    private int isInit;
    private AlumniBean alumniUser;

    public int getIsInit() {
        return isInit;
    }

    public AlumniBean getAlumniUser() {
        return alumniUser;
    }
}
