package com.xiaomi.hy.dj;

/**
 * Part of the stand-in for Xiaomi's pay SDK (see HyDJ).
 */
public interface InitCallback {
    void onInitCompleted();
    void onInitFail(String msg);
}
