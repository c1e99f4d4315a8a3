/*
 * Null-tolerant string checks plus a JSON test and a random id; isEmpty rejects only null or zero
 * length, while isBlank also rejects whitespace-only text.
 */
package cn.com.belterix.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * True when the text parses as a JSON object or array.
     */
    public static boolean isJson(String str) {
        if (isBlank(str)) {
            return false;
        }
        try {
            // After trimming, a leading "[" picks JSONArray and anything else is tried as an
            // object, so a bare number or quoted string returns false.
            if (str.trim().startsWith("[")) {
                new JSONArray(str);
            } else {
                new JSONObject(str);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getUUID() {
        // Without hyphens the UUID is 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
