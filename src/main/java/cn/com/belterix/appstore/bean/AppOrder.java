package cn.com.belterix.appstore.bean;

import java.util.List;

/**
 * The user's app order from the server: its time and each list's positions by order id.
 */
public class AppOrder {

    public long time;
    public boolean needSwap;
    public List<OrderInfo> myApp;
    public List<OrderInfo> sysApp;
}
