/*
 * Reads and writes the "settings" preferences. Each write uses apply, so it is visible in memory
 * at once and reaches disk later. saveLoginInfos stores login's tgt, platform token and class,
 * school and notice flags, which the getters then read. Before any login, the strings read null
 * and the flags read false. The uuid, the refresh tag and plain string keys have their own
 * setters.
 */
package cn.com.belterix.clover.common;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.belterix.contact.bean.ContactDTO;

/**
 * The app's settings, kept in shared preferences; among them the server address, which defaults
 * to this machine.
 */
public class SettingManager {

    public static final String KEY_SERVER_HOST = "server_host";
    /**
     * getServerHost returns this only while server_host is unset. putString(KEY_SERVER_HOST,
     * value) overrides it.
     */
    private static final String DEFAULT_SERVER_HOST = "http://localhost:8080/";

    private static final String KEY_TGT = "tgt";
    private static final String KEY_PLATFORM_TOKEN = "platform_token";
    private static final String KEY_CLOUD_SCHOOL = "cloud_school";
    private static final String KEY_HAVE_CLASS = "have_class";
    private static final String KEY_HAVE_SCHOOL_NOTICE = "have_school_notice";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_REFRESH_TAG = "refresh_tag";
    private static final String KEY_REFRESH_NOTICE_LIST = "refresh_notice_list";

    private SharedPreferences preferences;

    public SettingManager(Context context) {
        // A separate file from AppContext's "account" preferences; both are private to the app.
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // Returns null for a key that was never stored.
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getServerHost() {
        return preferences.getString(KEY_SERVER_HOST, DEFAULT_SERVER_HOST);
    }

    /**
     * Keeps what login returned that later calls read, and forgets the uuid of the user before.
     */
    public void saveLoginInfos(ContactDTO dto) {
        // One editor is used, so all six changes apply together. Removing uuid makes getUuid
        // return null until putUuid runs for the new user.
        preferences.edit()
                .putString(KEY_TGT, dto.getTgt())
                .putString(KEY_PLATFORM_TOKEN, dto.getPlatformToken())
                .putBoolean(KEY_CLOUD_SCHOOL, dto.isCloudSchool())
                .putBoolean(KEY_HAVE_CLASS, dto.isHaveClass())
                .putBoolean(KEY_HAVE_SCHOOL_NOTICE, dto.isHaveSchoolNotice())
                .remove(KEY_UUID)
                .apply();
    }

    public boolean isCloudSchool() {
        return preferences.getBoolean(KEY_CLOUD_SCHOOL, false);
    }

    public String getTGT() {
        return preferences.getString(KEY_TGT, null);
    }

    public String getPlatFormToken() {
        return preferences.getString(KEY_PLATFORM_TOKEN, null);
    }

    public boolean isHaveClass() {
        return preferences.getBoolean(KEY_HAVE_CLASS, false);
    }

    public boolean isHaveSchoolNotice() {
        return preferences.getBoolean(KEY_HAVE_SCHOOL_NOTICE, false);
    }

    public String getUuid() {
        return preferences.getString(KEY_UUID, null);
    }

    public void putUuid(String uuid) {
        putString(KEY_UUID, uuid);
    }

    public int getRefreshTag() {
        // Returns 0 until setRefreshTag stores a value.
        return preferences.getInt(KEY_REFRESH_TAG, 0);
    }

    public void setRefreshTag(int tag) {
        preferences.edit().putInt(KEY_REFRESH_TAG, tag).apply();
    }

    public boolean isRefreshNoticeList() {
        // Reads false while the key is unset.
        return preferences.getBoolean(KEY_REFRESH_NOTICE_LIST, false);
    }
}
