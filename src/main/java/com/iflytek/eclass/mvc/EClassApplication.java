/*
 * Publishes itself in a static field during onCreate, so getApplication returns null until the
 * platform runs that. Each instance creates its AsyncHttpWrapper once and keeps the signed-in
 * account's token bean until it is replaced or cleared.
 */
package com.iflytek.eclass.mvc;

import android.app.Application;

import cn.com.belterix.clover.bean.AuthTokenBean;

import com.iflytek.eclass.utilities.AsyncHttpWrapper;

/**
 * The e-class part of the application: its HTTP client and the e-class session of the signed-in
 * user.
 */
public class EClassApplication extends Application {

    private static EClassApplication application;

    private AsyncHttpWrapper client = new AsyncHttpWrapper();
    private AuthTokenBean jxtCurrentAccount;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    public static EClassApplication getApplication() {
        return application;
    }

    public AsyncHttpWrapper getClient() {
        return client;
    }

    public AuthTokenBean getJXTCurrentAccount() {
        return jxtCurrentAccount;
    }

    public void setJXTCurrentAccount(AuthTokenBean account) {
        jxtCurrentAccount = account;
    }

    /**
     * Only the account is dropped; the client stays.
     */
    public void clearJXTCurrentAccout() {
        jxtCurrentAccount = null;
    }
}
