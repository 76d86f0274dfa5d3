package com.xiaomi.hy.dj;

/**
 * Part of the stand-in for Xiaomi's pay SDK (see HyDJ).
 */
public interface PayResultCallback {
    void onError(int errCode, String errMsg);
    void onSuccess(String msg);
}
