package com.iflytek.eclass.http;

/**
 * Answers a request with its status and its body as text, on the main thread.
 */
public abstract class TextHttpResponseHandler {

    public abstract void onSuccess(int statusCode, String responseString);

    public abstract void onFailure(int statusCode, Throwable throwable);
}
