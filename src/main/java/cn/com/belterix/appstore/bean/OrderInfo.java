package cn.com.belterix.appstore.bean;

/**
 * One app's position in an app order.
 */
public class OrderInfo {

    public String id;
    public int order;
}
