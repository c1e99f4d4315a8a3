/*
 * Names the kinds of system message; each kind's text is its constant name.
 */
package cn.com.belterix.chat.bean;

/**
 * The kind of a system message.
 */
public enum SysType {
    WITHDRAW, NEW_FEED, JX_TEACHER_FEED, NEW_NOTICE, JX_HOMEWORK, JX_HOMEWORK_APPRAISE,
    HOMEWORK_REMIND, NEW_HOMEWORK, JX_PRAISE, JX_COMMENT;

    public String getSysTypeValue() {
        return name();
    }

    /**
     * An unknown name throws IllegalArgumentException.
     */
    public static SysType getByName(String value) {
        return valueOf(value);
    }
}
