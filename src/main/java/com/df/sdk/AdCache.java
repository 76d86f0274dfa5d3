package com.df.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.fennevan.sdk.Sdk;

/**
 * Keeps the game's ads loaded: what is not loaded yet is loaded, and DfSdk tells its listeners
 * when each is ready.
 */
public class AdCache {
    private static ViewGroup sBannerContainer;

    public static void cacheAds(Activity activity, ViewGroup bannerContainer) {
        if (!Sdk.get().isLoaded("reward")) {
            Sdk.get().loadRewardedVideo(activity, "reward", DfSdk.sCacheListener);
        }
        if (!Sdk.get().isLoaded("interstitial")) {
            Sdk.get().loadInterstitial(activity, "interstitial", DfSdk.sCacheListener);
        }
        if (bannerContainer != null && !Sdk.get().isLoaded("banner")) {
            sBannerContainer = bannerContainer;
            Sdk.get().loadBanner(activity, "banner", DfSdk.sCacheListener, bannerContainer,
                    bannerContainer.getWidth(), bannerContainer.getHeight());
        }
    }

    /**
     * Hides the banner and lets go of its container.
     */
    public static void clearAds() {
        if (sBannerContainer != null) {
            Sdk.get().hideBanner("banner");
            sBannerContainer = null;
        }
    }
}
