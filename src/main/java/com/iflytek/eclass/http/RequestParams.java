/*
 * Holds request parameters in a HashMap that callers fill through add or put, then hand over whole
 * via getRealParams, which returns the held map itself rather than a copy.
 */
package com.iflytek.eclass.http;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {
    private int capacity = 6;
    private Map realParams;

    public RequestParams() {
        realParams = new HashMap(capacity);
    }

    public RequestParams(int capacity) {
        this.capacity = capacity;
        realParams = new HashMap(capacity);
    }

    public void add(String key, Object value) {
        // A null value is dropped here, while put stores it.
        if (value != null)
            realParams.put(key, value);
    }

    public void put(String key, Object value) {
        realParams.put(key, value);
    }

    public boolean has(String key) {
        return realParams.containsKey(key);
    }

    public Map getRealParams() {
        return realParams;
    }

}
