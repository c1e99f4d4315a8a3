package com.iflytek.eclass.utilities;

import android.content.Context;

public class AsyncHttpWrapper {
    /**
     * Inside this class these private types hide the http package's names, so the first post and
     * get overloads accept only these inner types.
     */
    private class RequestParams{}
    private class TextHttpResponseHandler{};
    public void post(Context context, String tag, String url, RequestParams requestParams, TextHttpResponseHandler textHttpResponseHandler) {}
    public void get(Context context, String url, RequestParams requestParams, TextHttpResponseHandler textHttpResponseHandler){}
    public void post(Context context, String url, com.iflytek.eclass.http.RequestParams requestParams, com.iflytek.eclass.http.TextHttpResponseHandler textHttpResponseHandler){}
    public void get(Context context, String url, com.iflytek.eclass.http.RequestParams requestParams, com.iflytek.eclass.http.TextHttpResponseHandler textHttpResponseHandler){}
}
