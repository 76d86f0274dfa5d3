package com.umeng.sdk.impl;

/**
 * Options of one VolleyHelper request.
 */
public class RequestParams {
    public int timeoutMs = 10000;
    public int maxRetries = 1;

    public static RequestParams create() {
        return new RequestParams();
    }
}
