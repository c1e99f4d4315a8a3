package cn.com.belterix.account;

import cn.com.belterix.clover.manager.utils.Constants;

/**
 * The auth config that came with the app list: a token and the school and district hosts. The
 * web pages read the token and school host through Constants.
 */
public enum AccountConfig {
    INSTANCE;

    private String districtHost;

    public void putAuthConfig(String token, String schoolHost, String districtHost) {
        Constants.leXueToken = token;
        Constants.leXueHost = schoolHost;
        this.districtHost = districtHost;
    }
}
