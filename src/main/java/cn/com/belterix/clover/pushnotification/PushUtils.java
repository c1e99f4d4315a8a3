package cn.com.belterix.clover.pushnotification;

import cn.com.belterix.clover.AppContext;

/**
 * The device's push registration, as the push service left it in the settings; empty when the
 * device has none.
 */
public class PushUtils {

    public static final String KEY_REG_ID = "push_reg_id";
    public static final String KEY_DEVICE_TOKEN = "push_device_token";

    public static String getRegId() {
        return read(KEY_REG_ID);
    }

    public static String getDeviceToken() {
        return read(KEY_DEVICE_TOKEN);
    }

    private static String read(String key) {
        String value = AppContext.getInstance().getSettingManager().getString(key);
        return value == null ? "" : value;
    }
}
