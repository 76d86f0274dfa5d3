package com.umeng.sdk.impl;

import android.app.Application;
import android.content.Context;

import com.df.recharge.PayPrefs;
import com.fennevan.sdk.Sdk;

import java.util.Map;

/**
 * Base of the game's application: keeps the context, counts launches and watches activities for
 * the resume ad.
 */
public class SdkApplication extends Application {
    private static Context sContext;
    private static int sLaunchId;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        // The ad SDK reads PayPrefs, so it is ready before anything else runs.
        PayPrefs.init(this, getPackageName());
        sLaunchId = (int) PayPrefs.get("sp_launch_id", 0) + 1;
        PayPrefs.put("sp_launch_id", sLaunchId);
        registerActivityLifecycleCallbacks(ActivityMonitor.getInstance());
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * How many times the app has started, this start included.
     */
    public static int getLaunchId() {
        return sLaunchId;
    }

    public void initSdk(Map<String, Object> params) {
        Sdk.get().init(this, params);
    }

    public void requestConfigRefresh() {
        AdConfig.updateConfig(null);
    }
}
