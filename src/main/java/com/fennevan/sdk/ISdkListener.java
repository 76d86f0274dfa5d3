package com.fennevan.sdk;

/**
 * Callbacks of every ad kind; a caller hears those of the kind it loaded or showed.
 */
public interface ISdkListener {
    void onSplashLoaded();
    void onSplashLoadFailed(String errorCode);
    void onSplashShow();
    void onSplashClicked();
    void onSplashSkip();
    void onSplashTimeOver();

    void onInterstitialLoaded(String adId);
    void onInterstitialLoadFailed(String adId, String errorCode);
    void onInterstitialShow(String adId);
    void onInterstitialClicked(String adId);
    void onInterstitialClosed(String adId);

    void onVideoAdLoaded(String adId);
    void onVideoAdFailed(String adId, String errorCode);
    void onVideoAdShow(String adId);
    void onVideoAdClicked(String adId);
    void onVideoAdClosed(String adId);
    void onVideoAdComplete(String adId);
    void onVideoAdReward(String adId);

    void onBannerLoaded(String adId);
    void onBannerLoadFailed(String adId, String errorCode);
    void onBannerShow(String adId);
    void onBannerClicked(String adId);
    void onBannerClosed(String adId);
}
