package cn.com.belterix.clover.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages for the user: plain, for a failure, and for a warning.
 */
public class FoxToast {

    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getString(resId), duration);
    }

    public static void showException(Context context, String msg, int duration) {
        showToast(context, msg, duration);
    }

    public static void showWarning(Context context, String msg, int duration) {
        showToast(context, msg, duration);
    }
}
