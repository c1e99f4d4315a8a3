package com.iflytek.eclass.utilities;

import android.content.Context;
import android.os.AsyncTask;

import cn.com.belterix.clover.common.BeanFactoryProxy;
import cn.com.belterix.exception.HttpException;

import com.tools.HttpUtils;

public class AsyncHttpWrapper {
    /**
     * Inside this class these private types hide the http package's names, so the first post and
     * get overloads accept only these inner types.
     */
    private class RequestParams{}
    private class TextHttpResponseHandler{};
    public void post(Context context, String tag, String url, RequestParams requestParams, TextHttpResponseHandler textHttpResponseHandler) {}
    public void get(Context context, String url, RequestParams requestParams, TextHttpResponseHandler textHttpResponseHandler){}
    /**
     * Posts the params as a form off the main thread and answers the handler on it: 200 and the
     * body, or 0 and the error.
     */
    public void post(Context context, String url, com.iflytek.eclass.http.RequestParams requestParams, com.iflytek.eclass.http.TextHttpResponseHandler textHttpResponseHandler){
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    return ((HttpUtils) BeanFactoryProxy.getBean("httpUtils")).httpPostForString(context, url, requestParams.getRealParams());
                } catch (HttpException e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result instanceof HttpException) {
                    textHttpResponseHandler.onFailure(0, (HttpException) result);
                } else {
                    textHttpResponseHandler.onSuccess(200, (String) result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    public void get(Context context, String url, com.iflytek.eclass.http.RequestParams requestParams, com.iflytek.eclass.http.TextHttpResponseHandler textHttpResponseHandler){}
}
