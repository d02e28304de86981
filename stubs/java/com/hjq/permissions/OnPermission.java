package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for XXPermissions' OnPermission (old API, not served): the answer to a permission
 * request.
 */
public interface OnPermission {
    void hasPermission(List<String> granted, boolean all);

    void noPermission(List<String> denied, boolean quick);
}
