/*
 * Starts the app's shared services in onCreate and hands them out through a static instance.
 * Settings come first because HttpUtils is built from them and registered as "httpUtils". The
 * cache, bitmap manager, image loader and chat table follow. The signed-in user, current child and
 * auth token live only in memory. setDefaultAccount writes the account to the "account"
 * preferences.
 */
package cn.com.belterix.clover;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.belterix.account.Account;
import cn.com.belterix.chat.db.XmppDbTool;
import cn.com.belterix.clover.bean.AuthTokenBean;
import cn.com.belterix.clover.bean.ChildThirdBean;
import cn.com.belterix.clover.common.BeanFactoryProxy;
import cn.com.belterix.clover.common.SettingManager;
import cn.com.belterix.clover.utils.CacheUtils;

import com.google.gson.Gson;
import com.iflytek.eclass.mvc.EClassApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tools.HttpUtils;
import com.utils.BitmapManager;

/**
 * The application: the signed-in user (the host), the settings, the cache and the shared beans.
 */
public class AppContext extends EClassApplication {

    private static AppContext instance;

    private Account host;
    private ChildThirdBean currentChild;
    private AuthTokenBean authToken;
    private SettingManager settingManager;
    private CacheUtils cacheUtils;
    private BitmapManager bitmapManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set right after super, so getInstance works for the rest of onCreate and for everything
        // that runs later.
        instance = this;
        settingManager = new SettingManager(this);
        cacheUtils = new CacheUtils(this);
        bitmapManager = new BitmapManager();
        // Must follow the SettingManager line. Until this runs, getBean("httpUtils") returns null.
        BeanFactoryProxy.register("httpUtils", new HttpUtils(settingManager));
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Called only for its effect: creating t_message before any chat code queries it. The
        // returned tool is dropped.
        XmppDbTool.getInstance(this);
    }

    public static AppContext getInstance() {
        return instance;
    }

    /**
     * Reads the static instance, so it works only once onCreate has run.
     */
    public static SharedPreferences getSharedPreferenceUtils() {
        return instance.getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    /**
     * The signed-in user; null before login.
     */
    public Account getHost() {
        return host;
    }

    public void setHost(Account host) {
        this.host = host;
    }

    public ChildThirdBean getCurrentChild() {
        return currentChild;
    }

    public void setCurrentChild(ChildThirdBean child) {
        currentChild = child;
    }

    /**
     * Remembers the account that signed in last.
     */
    public void setDefaultAccount(SharedPreferences preferences, Account account) {
        // Stores the account as Gson JSON, for example {"id":"1","name":"A","role":"parent"}.
        // apply writes to disk in the background.
        preferences.edit().putString("default_account", new Gson().toJson(account)).apply();
    }

    public AuthTokenBean getAuthToken() {
        return authToken;
    }

    public void setDefaultAuthTokenBean(AuthTokenBean bean) {
        authToken = bean;
    }

    public SettingManager getSettingManager() {
        return settingManager;
    }

    public CacheUtils getCacheUtils() {
        return cacheUtils;
    }

    public BitmapManager getBitmapManager() {
        return bitmapManager;
    }

    /**
     * Whether the user may act on class content: the user has a class.
     */
    public boolean OperAuthorVerify() {
        // Reads have_class, which stays false until saveLoginInfos stores login's answer.
        return settingManager.isHaveClass();
    }

    public boolean isAuthTeacherAccount() {
        // False before login, when host is null, and for parent and student roles.
        return host != null && host.isTeacher();
    }
}
