package com.fennevan.sdk;

/**
 * Every callback does nothing; callers override the ones they need.
 */
public class SimpleSdkListener implements ISdkListener {
    @Override
    public void onSplashLoaded() {
    }

    @Override
    public void onSplashLoadFailed(String errorCode) {
    }

    @Override
    public void onSplashShow() {
    }

    @Override
    public void onSplashClicked() {
    }

    @Override
    public void onSplashSkip() {
    }

    @Override
    public void onSplashTimeOver() {
    }

    @Override
    public void onInterstitialLoaded(String adId) {
    }

    @Override
    public void onInterstitialLoadFailed(String adId, String errorCode) {
    }

    @Override
    public void onInterstitialShow(String adId) {
    }

    @Override
    public void onInterstitialClicked(String adId) {
    }

    @Override
    public void onInterstitialClosed(String adId) {
    }

    @Override
    public void onVideoAdLoaded(String adId) {
    }

    @Override
    public void onVideoAdFailed(String adId, String errorCode) {
    }

    @Override
    public void onVideoAdShow(String adId) {
    }

    @Override
    public void onVideoAdClicked(String adId) {
    }

    @Override
    public void onVideoAdClosed(String adId) {
    }

    @Override
    public void onVideoAdComplete(String adId) {
    }

    @Override
    public void onVideoAdReward(String adId) {
    }

    @Override
    public void onBannerLoaded(String adId) {
    }

    @Override
    public void onBannerLoadFailed(String adId, String errorCode) {
    }

    @Override
    public void onBannerShow(String adId) {
    }

    @Override
    public void onBannerClicked(String adId) {
    }

    @Override
    public void onBannerClosed(String adId) {
    }
}
