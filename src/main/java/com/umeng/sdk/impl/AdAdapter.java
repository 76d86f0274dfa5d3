package com.umeng.sdk.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.fennevan.sdk.AdListener;

/**
 * One ad network's loader for one pid.
 */
public interface AdAdapter {
    void loadSplash(Activity activity, ViewGroup container, AdListener listener);
    void load(Activity activity, AdListener listener);
    void loadInterstitial(Activity activity, AdListener listener);
    void loadBanner(Activity activity, AdListener listener, ViewGroup container, int w, int h);
    void onWindowVisibilityChanged(int visibility);
    void hideBanner();
    AdSlotConfig getAdConfig();
    void showRewardVideo();
    void showSplash();
    void showInterstitial();
    boolean isLoaded();
}
