/*
 * Runs HTTP requests as background tasks and routes each outcome to a text response handler. The
 * working post overload builds a task whose background step looks up the shared HTTP helper bean
 * by name and returns the response body. A listener attached to that task then forwards the body
 * or the wrapped error to the handler.
 */
package com.iflytek.eclass.utilities;

import android.content.Context;

import cn.com.belterix.clover.album.HttpConnectException;
import cn.com.belterix.clover.album.task.BaseTask;
import cn.com.belterix.clover.common.BeanFactoryProxy;
import cn.com.belterix.exception.HttpException;

import com.tools.HttpUtils;

public class AsyncHttpWrapper {
    private class RequestParams{}
    private class TextHttpResponseHandler{};
    public void post(Context context, String tag, String url, RequestParams requestParams, TextHttpResponseHandler textHttpResponseHandler) {}
    public void get(Context context, String url, RequestParams requestParams, TextHttpResponseHandler textHttpResponseHandler){}
    /**
     * Posts the params as a form off the main thread and answers the handler on it: 200 and the
     * body, or 0 and the error.
     */
    public void post(final Context context, final String url, final com.iflytek.eclass.http.RequestParams requestParams, final com.iflytek.eclass.http.TextHttpResponseHandler textHttpResponseHandler){
        BaseTask<Void, String> task = new BaseTask<Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // The helper is looked up by bean name each time the task runs, and the map
                    // held by requestParams is passed directly.
                    return ((HttpUtils) BeanFactoryProxy.getBean("httpUtils")).httpPostForString(context, url, requestParams.getRealParams());
                } catch (HttpException e) {
                    // The HttpException is wrapped in HttpConnectException, the type the
                    // listener's onFailed takes, and published as progress before null is
                    // returned.
                    publishProgress(new HttpConnectException(e));
                    return null;
                }
            }
        };
        // The listener is attached before asyncExecute; the codes 200 and 0 passed on are fixed
        // values, not taken from the HTTP response.
        task.setTaskListener(new BaseTask.TaskListener<String>() {
            @Override
            public void onSuccess(String body) {
                textHttpResponseHandler.onSuccess(200, body);
            }

            @Override
            public void onFailed(HttpConnectException exception) {
                textHttpResponseHandler.onFailure(0, exception);
            }
        });
        task.asyncExecute();
    }
    public void get(Context context, String url, com.iflytek.eclass.http.RequestParams requestParams, com.iflytek.eclass.http.TextHttpResponseHandler textHttpResponseHandler){}
}
