package com.edu.eduapp.http.bean;

import java.io.Serializable;

/**
 * One cell of "my services": type 0 a service (serviceInfoVO), 100 the note under a full list,
 * 200 the no-data cell, 300 the "more" cell.
 */
public class MyServiceBean implements Serializable {
    /**
     * Defaults to 0, so a bean left untyped shows as a service.
     */
    private int type;
    /**
     * Set only for type 0; the note, no-data and more cells carry none.
     */
    private ServiceInfoBean serviceInfoVO;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ServiceInfoBean getServiceInfoVO() {
        return serviceInfoVO;
    }

    public void setServiceInfoVO(ServiceInfoBean serviceInfoVO) {
        this.serviceInfoVO = serviceInfoVO;
    }
}
