package cn.com.belterix.clover.enums;

/**
 * The build flavour: the plain app, the Daxing build, and the two XunFei builds.
 */
public enum CustomVersion {
    NORMAL, DAXING, XUNFEI, XFNORMAL
}
