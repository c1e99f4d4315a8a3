/*
 * Creates a fresh, mutable HashMap holding one pair; HashMap accepts a null key or value.
 */
package cn.com.belterix.util;

import java.util.HashMap;

public class MapUtils {

    public static <K, V> HashMap<K, V> toHashMap(K key, V value) {
        HashMap<K, V> map = new HashMap<K, V>();
        map.put(key, value);
        return map;
    }
}
