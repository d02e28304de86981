package com.edu.eduapp.common;

import java.util.List;

/**
 * One row of a contact list: a person (view type 1000) or a group node such as a department or
 * class (view type 2000), with its selection state.
 */
public interface ContactType<T extends RoleType> {
    String getName();

    String getType();

    int getUserNum();

    String getCode();

    boolean isCheck();

    void setCheck(boolean check);

    String getImId();

    String getProfession();

    List<T> getRoleList();

    /**
     * One of the two view types above: 1000 for a person, 2000 for a group node.
     */
    int getViewType();

    boolean isEnable();
}
