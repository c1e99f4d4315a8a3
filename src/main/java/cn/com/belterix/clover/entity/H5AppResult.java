/*
 * Gson fills these fields from the app-list reply. AppLoader keeps list as its web cache and
 * checks it for the homework app.
 */
package cn.com.belterix.clover.entity;

import cn.com.belterix.appstore.bean.AppOrder;
import cn.com.belterix.appstore.bean.ClassApp;

import java.util.ArrayList;

/**
 * The server's app list, with the web apps' auth config and the user's order.
 */
public class H5AppResult {

    /**
     * These three fields are the values AccountConfig.putAuthConfig takes.
     */
    private String token;
    private String schoolhost;
    private String districthost;
    private ArrayList<ClassApp> list;
    private AppOrder appOrder;

    public String getToken() {
        return token;
    }

    public String getSchoolhost() {
        return schoolhost;
    }

    public String getDistricthost() {
        return districthost;
    }

    public ArrayList<ClassApp> getList() {
        return list;
    }

    public AppOrder getAppOrder() {
        return appOrder;
    }
}
