package com.umeng.sdk.impl;

import android.os.Handler;
import android.os.Looper;

import com.df.recharge.PayPrefs;
import com.fennevan.app.SplashActivity;

/**
 * Starts SplashActivity with the "oi" interstitial every interval minutes while the newest config
 * is on, unless the shows counted today (by SplashActivity) have reached the day's max.
 */
public class GtScheduler {
    private static GtScheduler sInstance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String type;
    private final String keyPrefix;
    private ScheduleConfig config;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long lastShowTime = (long) PayPrefs.get(keyPrefix + "last_show_time", 0L);
            int count = (int) PayPrefs.get(keyPrefix + "day_max_count", 0);
            if (UiUtils.isSameDay(lastShowTime, System.currentTimeMillis()) && count >= config.max) {
                DfLog.debug("day max reached " + type);
            } else {
                ActivityRestarter.restart(SdkApplication.getContext(), SplashActivity.class, type);
            }
            handler.postDelayed(this, config.interval * 60000L);
        }
    };

    protected GtScheduler(String type, String keyPrefix) {
        this.type = type;
        this.keyPrefix = keyPrefix;
    }

    public static GtScheduler getInstance() {
        if (sInstance == null) {
            sInstance = new GtScheduler("oi", "sp_gt_");
        }
        return sInstance;
    }

    public void setConfig(ScheduleConfig config) {
        this.config = config;
        handler.removeCallbacks(tick);
        if (config.isOn()) {
            handler.postDelayed(tick, config.interval * 60000L);
        }
    }
}
