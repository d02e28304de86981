package com.edu.eduapp.common;

/**
 * What the people pickers share while they are open: why they were opened (1 create a group,
 * 2 invite into a group).
 */
public class CommonPersist {
    private static int status;

    public static void initStatus(int status) {
        CommonPersist.status = status;
    }

    public static int getStatus() {
        return status;
    }
}
