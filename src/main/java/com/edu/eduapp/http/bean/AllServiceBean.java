package com.edu.eduapp.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One group of the service hall (name and its services). viewType 1 is a group row (what the
 * server's groups are), 200 the no-data row.
 */
public class AllServiceBean implements Serializable {
    /**
     * Defaults to 1, so server groups are group rows without being set; only the no-data row sets
     * 200.
     */
    private int viewType = 1;
    private String name;
    /**
     * Serializable, so ServiceInfoBean must be Serializable too for the group to be written.
     */
    private List<ServiceInfoBean> serviceInfo;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getName() {
        return name;
    }

    public List<ServiceInfoBean> getServiceInfo() {
        return serviceInfo;
    }
}
