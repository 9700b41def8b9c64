/*
 * Defines data permission scopes coded 0 to 4 in declaration order. Each scope prints as its code
 * and can be parsed back from a code string.
 */
package com.tordador.core.enums;

/**
 * 权限控制代码
 * 0-没有权限，1-自己的，2-部门的，3-公司的，4-所有的
 */
public enum ERightCode {
    //0不授权、1自己、2自已所在部门、3自已所在公司、4全部数据
    NO_PERMISSION(0),
    HAVE_PERMISSION(1),
    DEPT_PERMISSION(2),
    COMPANY_PERMISSION(3),
    ALL_PERMISSION(4);
    private int flag;

    private ERightCode(int value) {
        flag = value;
    }

    public int value() {
        return flag;
    }

    public static ERightCode getValue(String ordinal) {
        // Null means NO_PERMISSION. The string then indexes values() by position, so only 0 to 4
        // parse and any other text throws.
        if (ordinal == null) ordinal = "0";
        return values()[Integer.valueOf(ordinal)];
    }

    @Override
    public String toString() {
        return String.valueOf(flag);
    }
}
