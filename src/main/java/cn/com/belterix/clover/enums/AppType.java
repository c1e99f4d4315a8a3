package cn.com.belterix.clover.enums;

/**
 * NORM serves every role; PARENT is the build for parents alone.
 */
public enum AppType {
    NORM, PARENT
}
