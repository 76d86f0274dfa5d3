package com.selbera.base;

import com.umeng.sdk.impl.DeviceUtils;

public class Config {

    /**
     * Fixed answers apart from version, UUID and channel, which come from BuildConfig and
     * DeviceUtils.
     */
    public static boolean isShowLucky() {
        return false;
    }

    public static String getApp() {
        return "wyqk2";
    }

    public static int getVersion() {
        return BuildConfig.VERSION_CODE;
    }

    public static String getUUID() {
        return DeviceUtils.getDeviceUuid();
    }

    public static String getChannel() {
        return BuildConfig.FLAVOR;
    }
}
