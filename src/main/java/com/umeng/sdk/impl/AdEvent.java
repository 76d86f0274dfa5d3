package com.umeng.sdk.impl;

import com.fennevan.sdk.ISdkListener;

import java.lang.reflect.Method;

/**
 * One listener callback in flight: which place it belongs to, whom to call, and with what.
 */
public class AdEvent {
    public final String placeName;
    final ISdkListener listener;
    final Method callback;
    final Object[] args;

    public AdEvent(String placeName, ISdkListener listener, Method callback, Object[] args) {
        this.placeName = placeName;
        this.listener = listener;
        this.callback = callback;
        this.args = args;
    }
}
