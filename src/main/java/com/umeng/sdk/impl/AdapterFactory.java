package com.umeng.sdk.impl;

public interface AdapterFactory {
    AdAdapter create(AdSlotConfig config);
}
