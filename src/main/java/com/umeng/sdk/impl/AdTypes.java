package com.umeng.sdk.impl;

public class AdTypes {
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_INTERSTITIAL = 1;
    public static final int TYPE_REWARD_VIDEO = 2;
    public static final int TYPE_SPLASH = 3;
    public static final int TYPE_BANNER = 4;
}
