package cn.com.belterix.appstore.bean;

/**
 * A message that opens a local app.
 */
public class AppMsg {
}
