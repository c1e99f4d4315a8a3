/*
 * Sends an order to PayService on the "wepay" channel, either with full details or by trade number
 * alone, and shows a paid or unpaid toast from the boolean it returns; runOnUiThread keeps the
 * toast on the main thread whatever thread called pay.
 */
package cn.com.belterix.pay.wepay;

import android.app.Activity;
import android.widget.Toast;

import cn.com.belterix.clover.R;
import cn.com.belterix.clover.widget.FoxToast;

import com.pay.PayService;

/**
 * WeChat payment of a page's order; the user is told whether it was paid.
 */
public class WePayUtils {

    public static void pay(Activity activity, String price, String tradeNo, String subject, String body) {
        // PayService takes the trade number before the price.
        tell(activity, PayService.pay("wepay", tradeNo, price, subject, body));
    }

    public static void pay(Activity activity, String tradeNo) {
        tell(activity, PayService.pay("wepay", tradeNo));
    }

    private static void tell(final Activity activity, final boolean paid) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FoxToast.showToast(activity, paid ? R.string.pay_paid : R.string.pay_unpaid, Toast.LENGTH_SHORT);
            }
        });
    }
}
