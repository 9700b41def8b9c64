/*
 * Defines access control levels coded 0 to 3 in declaration order. Each level prints as its code
 * and can be parsed back from a code string.
 */
package com.tordador.core.enums;

/**
 * 权限控制类型
 * 0-白名单，1-仅限会话，2-会话受限（默认），3-黑名单
 */
public enum EAclLevel {
    WHITE(0, "白名单"),
    SESSION(1, "SESSION"),
    RESTRICTE(2, "会话受限"),
    BLACK(3, "黑名单");

    private int value;
    private String info;

    private EAclLevel(int value, String info) {
        this.value = value;
        this.info = info;
    }

    public int value() {
        return value;
    }

    public String info() {
        return info;
    }

    public static EAclLevel getValue(String ordinal) {
        // Null defaults to RESTRICTE. The string then indexes values() by position, so non-numeric
        // text or codes outside 0 to 3 throw.
        if (ordinal == null) ordinal = "2";
        return values()[Integer.valueOf(ordinal)];
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
