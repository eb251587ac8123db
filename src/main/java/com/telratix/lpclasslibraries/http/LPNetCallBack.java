package com.telratix.lpclasslibraries.http;

import com.telratix.lpclasslibraries.http.async.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * The answer of an LPRequestUtils request as two hooks, called on the main thread.
 */
public abstract class LPNetCallBack extends AsyncHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        onRequestSuccess(statusCode, headers, responseBody);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onRequestFailure(statusCode, headers, responseBody, error);
    }

    /**
     * 请求成功 (status 2xx)
     */
    public abstract void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody);

    /**
     * 请求失败: another status, or statusCode 0 when no answer came
     */
    public abstract void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
