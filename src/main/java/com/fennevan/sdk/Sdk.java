/*
 * Lazily created singleton that hands every ad call to an AdManager built in init. Until init
 * runs, each load and show call does nothing and isLoaded returns false, so listeners passed in
 * get no callbacks. getConfig alone reads AdConfig directly and works before init.
 */
package com.fennevan.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.umeng.sdk.impl.AdConfig;
import com.umeng.sdk.impl.AdManager;

import java.util.Map;

import org.json.JSONObject;

public class Sdk {
    /**
     * Created on the first get() and kept for the life of the process.
     */
    protected static Sdk sAdSdk;
    private AdManager mAdSdkImpl;

    private Sdk() {
    }

    public static Sdk get() {
        if (sAdSdk == null) {
            sAdSdk = new Sdk();
        }
        return sAdSdk;
    }

    public JSONObject getConfig() {
        return AdConfig.getConfigJson();
    }

    public void showSplash(String adId) {
        if (mAdSdkImpl != null) {
            mAdSdkImpl.showSplash(adId);
        }
    }

    public void loadSplash(Activity activity, String adId, ViewGroup container, ISdkListener listener) {
        if (mAdSdkImpl != null) {
            mAdSdkImpl.loadSplash(activity, adId, container, listener);
        }
    }

    public void loadInterstitial(Activity activity, String adId, ISdkListener listener) {
        if (mAdSdkImpl != null) {
            mAdSdkImpl.loadInterstitial(activity, adId, listener);
        }
    }

    public void showInterstitial(String adId) {
        if (mAdSdkImpl != null) {
            mAdSdkImpl.showInterstitial(adId);
        }
    }

    public void loadRewardedVideo(Activity activity, String adId, ISdkListener listener) {
        if (mAdSdkImpl != null) {
            mAdSdkImpl.loadRewardedVideo(activity, adId, listener);
        }
    }

    public void showRewardedVideo(String adId, ISdkListener listener) {
        if (mAdSdkImpl != null) {
            mAdSdkImpl.showRewardedVideo(adId, listener);
        }
    }

    public void loadBanner(Activity activity, String adId, ISdkListener listener, ViewGroup container, int adWidth, int adHeight) {
        if (mAdSdkImpl != null) {
            mAdSdkImpl.loadBanner(activity, adId, listener, container, adWidth, adHeight);
        }
    }

    public void showBanner(String adId, int align) {
        if (mAdSdkImpl != null) {
            mAdSdkImpl.showBanner(adId, align);
        }
    }

    public void hideBanner(String adId) {
        if (mAdSdkImpl != null) {
            mAdSdkImpl.hideBanner(adId);
        }
    }

    /**
     * Before init this is false for any id.
     */
    public boolean isLoaded(String adId) {
        if (mAdSdkImpl != null) {
            return mAdSdkImpl.isLoaded(adId);
        }
        return false;
    }

    public void onGamePause() {
        if (mAdSdkImpl != null) {
            mAdSdkImpl.onGamePause();
        }
    }

    public void onGameResume() {
        if (mAdSdkImpl != null) {
            mAdSdkImpl.onGameResume();
        }
    }

    /**
     * Must run before any ad call has effect. A later call builds a new AdManager and replaces the
     * old one.
     */
    public void init(Context context, Map<String, Object> appParams) {
        mAdSdkImpl = new AdManager(context, appParams);
        mAdSdkImpl.init();
    }
}
