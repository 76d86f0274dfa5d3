package com.umeng.sdk.impl;

/**
 * The same schedule for the "s" splash, counted under the "sp_st_" keys.
 */
public class SplashAdScheduler extends GtScheduler {
    private static SplashAdScheduler sInstance;

    private SplashAdScheduler() {
        super("s", "sp_st_");
    }

    public static SplashAdScheduler getInstance() {
        if (sInstance == null) {
            sInstance = new SplashAdScheduler();
        }
        return sInstance;
    }
}
