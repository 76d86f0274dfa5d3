package com.umeng.sdk.impl;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fennevan.sdk.Sdk;
import com.fennevan.sdk.SimpleSdkListener;

public class ActivityMonitor implements Application.ActivityLifecycleCallbacks {
    private static ActivityMonitor sInstance;
    private int startedCount;
    private boolean wasInBackground;

    private static void preloadResumeAd(final Activity activity) {
        final boolean enabled = AdManager.resumeAdEnabled;
        if (enabled) {
            try {
                ApplicationInfo app = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                String className = app.metaData.getString("com.df.game.activity");
                if (activity.getClass().getName().equals(className)) {
                    final String placeName = "resume";
                    boolean loaded = Sdk.get().isLoaded(placeName);
                    if (!loaded) {
                        Sdk.get().loadInterstitial(activity, placeName, new SimpleSdkListener() {
                            @Override
                            public void onInterstitialClosed(String closedPlace) {
                                DfLog.debug("re load resume ");
                                Sdk.get().loadInterstitial(activity, placeName, this);
                            }
                        });
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                DfLog.error(e.toString());
            }
        }
    }

    public static ActivityMonitor getInstance() {
        if(sInstance == null) {
            sInstance = new ActivityMonitor();
        }
        return sInstance;
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        wasInBackground = false;
        preloadResumeAd(activity);
    }

    public void onActivityDestroyed(Activity activity) {

    }

    public void onActivityPaused(Activity activity) {

    }

    public void onActivityResumed(Activity activity) {
        preloadResumeAd(activity);
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    public void onActivityStarted(Activity activity) {
        if(wasInBackground) {
            wasInBackground = false;
            DfLog.debug("bg -> fg, show resume");
            if(AdManager.resumeAdEnabled && Sdk.get().isLoaded("resume")) {
                Sdk.get().showInterstitial("resume");
            }
        }
        startedCount++;
    }

    public void onActivityStopped(Activity activity) {
        startedCount--;
        if(startedCount < 0) {
            startedCount = 0;
            DfLog.error("invalid num in ActivityMonitor!!!");
        }
        if(startedCount == 0) {
            wasInBackground = true;
        }
    }
}
