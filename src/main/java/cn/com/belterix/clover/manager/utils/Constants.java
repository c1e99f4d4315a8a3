package cn.com.belterix.clover.manager.utils;

import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.enums.AppType;
import cn.com.belterix.clover.enums.CustomVersion;

/**
 * The build flavour and the statics the app shares. The defaults give the plain build.
 */
public class Constants {

    public static CustomVersion SCHOOL_TYPE = CustomVersion.NORMAL;

    public static AppType DEVICE_APP_ROLE = AppType.NORM;

    /**
     * Whether the signed-in role matches the build's app type.
     */
    public static boolean isMatching = true;

    /**
     * The school host and the JWT token of the app list that was loaded last.
     */
    public static String leXueHost;
    public static String leXueToken;

    public static boolean isXunFeiVersion() {
        return SCHOOL_TYPE == CustomVersion.XUNFEI || SCHOOL_TYPE == CustomVersion.XFNORMAL;
    }

    public static boolean isXFNormal() {
        return SCHOOL_TYPE == CustomVersion.XFNORMAL;
    }

    /**
     * The app's default file folder, ending in "/".
     */
    public static String buildFilePath() {
        return AppContext.getInstance().getFilesDir().getAbsolutePath() + "/";
    }
}
