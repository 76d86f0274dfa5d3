package com.df.sdk;

import com.fennevan.sdk.ISdkListener;
import com.fennevan.sdk.Sdk;
import com.fennevan.sdk.SimpleSdkListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game's side of the ads: it calls showRewardVideo through JNI and hears through AdListener
 * what is ready and when a video pays out.
 */
public class DfSdk {
    public interface AdListener {
        void onRewardVideoReward();
        void onRewardVideoReady();
        void onInterstitialReady();
        void onBannerReady();
    }

    private static final List<AdListener> sListeners = new CopyOnWriteArrayList<>();

    /**
     * Handed to every load that AdCache makes.
     */
    static final ISdkListener sCacheListener = new SimpleSdkListener() {
        @Override
        public void onVideoAdLoaded(String adId) {
            for (AdListener l : sListeners) {
                l.onRewardVideoReady();
            }
        }

        @Override
        public void onInterstitialLoaded(String adId) {
            for (AdListener l : sListeners) {
                l.onInterstitialReady();
            }
        }

        @Override
        public void onBannerLoaded(String adId) {
            for (AdListener l : sListeners) {
                l.onBannerReady();
            }
        }
    };

    public static void addListener(AdListener listener) {
        if (!sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeListener(AdListener listener) {
        sListeners.remove(listener);
    }

    public static void showRewardVideo() {
        Sdk.get().showRewardedVideo("reward", new SimpleSdkListener() {
            @Override
            public void onVideoAdReward(String adId) {
                for (AdListener l : sListeners) {
                    l.onRewardVideoReward();
                }
            }
        });
    }
}
