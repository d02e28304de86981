package com.edu.eduapp.common;

/**
 * A whole department, class or organisation type picked into a group, by its id (department or
 * class code + "-" + identity, e.g. "D01-TEACHER", or the organisation type's key), with how many
 * people it holds. Two picks are the same when their ids are.
 */
public class CommonDept {
    private final String deptId;
    private final int userNum;
    private final String deptName;

    public CommonDept(String deptId, int userNum, String deptName) {
        this.deptId = deptId;
        this.userNum = userNum;
        this.deptName = deptName;
    }

    public String getDeptId() {
        return deptId;
    }

    public int getUserNum() {
        return userNum;
    }

    public String getDeptName() {
        return deptName;
    }

    @Override
    public boolean equals(Object o) {
        // Only the id counts. String.valueOf makes a null id compare as "null", so two null ids
        // are equal.
        return o instanceof CommonDept && String.valueOf(deptId).equals(String.valueOf(((CommonDept) o).deptId));
    }

    @Override
    public int hashCode() {
        // Uses the same id form as equals, so the two stay consistent in hash sets.
        return String.valueOf(deptId).hashCode();
    }
}
