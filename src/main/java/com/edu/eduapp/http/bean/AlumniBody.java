/*
 * Holds the parameters of a paged request as a mutable bean: the viewer's id, whose actions to
 * list, the id to start from, the page size, a label filter and an action's text. Callers set only
 * the fields they need and leave the rest null or zero.
 */
package com.edu.eduapp.http.bean;

public class AlumniBody {
    private String myUserId;

    private String actionUserId;

    private String startActionId;

    /**
     * An int, so it reads 0 when never set rather than null; set it before each paged request.
     */
    private int pageSize;

    private String lableId;

    private String actionContent;

    public String getMyUserId() {
        return myUserId;
    }

    public void setMyUserId(String myUserId) {
        this.myUserId = myUserId;
    }

    public String getActionUserId() {
        return actionUserId;
    }

    public void setActionUserId(String actionUserId) {
        this.actionUserId = actionUserId;
    }

    public String getStartActionId() {
        return startActionId;
    }

    public void setStartActionId(String startActionId) {
        this.startActionId = startActionId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getLableId() {
        return lableId;
    }

    public void setLableId(String lableId) {
        this.lableId = lableId;
    }

    public String getActionContent() {
        return actionContent;
    }

    public void setActionContent(String actionContent) {
        this.actionContent = actionContent;
    }

}
