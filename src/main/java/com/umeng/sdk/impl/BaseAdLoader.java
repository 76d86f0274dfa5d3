/*
 * Wraps one ad slot's SDK in a deferred, timed load cycle. Each load entry point stores the caller
 * and posts MSG_INIT to a main-looper handler, which calls init() once a second until getAdState()
 * returns 3. It then arms a 30-second timeout and calls the type-specific request method. Load
 * results cancel the timeout, set a 30-minute cache expiry on success, report through
 * AdEventReporter and forward to the stored listener. If no result arrives in time, the timeout
 * fires the matching failure callback.
 */
package com.umeng.sdk.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.fennevan.sdk.AdListener;
import com.fennevan.sdk.ISdkListener;

import java.lang.ref.WeakReference;

public abstract class BaseAdLoader implements ISdkListener, AdAdapter {

    /**
     * Held weakly, so the loader does not keep a finished Activity alive.
     */
    protected WeakReference<Activity> activity;
    /**
     * Stays null until a load entry point runs, which is why every forward checks it.
     */
    private ISdkListener listener;

    protected ViewGroup adContainer;
    protected ViewGroup bannerContainer;
    protected AdSlotConfig config;

    public BaseAdLoader(AdSlotConfig config) {
        this.config = config;
    }

    /**
     * 1 means a request is in flight and waiting for a result or a timeout; 2 means none is.
     * MSG_LOAD_TIMEOUT acts only on 1.
     */
    protected int loadState = 2;
    /**
     * Deadline on the elapsedRealtime clock. It starts at 0, so isCacheValid is false until the
     * first successful load.
     */
    private long expireTime;

    /**
     * Runs on every load result. Removing the message stops the 30-second timeout from raising a
     * second, synthetic failure. Resetting loadState makes any timeout message that still arrives
     * only log.
     */
    private void cancelLoadTimeout() {
        loadState = 2;
        if(mHandler.hasMessages(MSG_LOAD_TIMEOUT)){
            mHandler.removeMessages(MSG_LOAD_TIMEOUT);
        }
    }

    @Override
    public void loadSplash(Activity activity, ViewGroup container, AdListener listener) {
        this.activity = new WeakReference<>(activity);
        this.adContainer = container;
        this.listener = listener;
        // Each entry point only records arguments and starts MSG_INIT polling on the main looper,
        // replacing a poll still pending; the real request happens once getAdState() reports 3.
        this.mHandler.removeMessages(MSG_INIT);
        this.mHandler.sendEmptyMessage(MSG_INIT);
    }

    @Override
    public void load(Activity activity, AdListener listener) {
        this.activity = new WeakReference<>(activity);
        this.listener = listener;
        this.mHandler.removeMessages(MSG_INIT);
        this.mHandler.sendEmptyMessage(MSG_INIT);

    }

    @Override
    public void loadBanner(Activity activity, AdListener listener, ViewGroup container, int w, int h) {
        // Kept apart from adContainer because hideBanner acts only on this field.
        this.bannerContainer = container;
        this.activity = new WeakReference<>(activity);
        this.listener = listener;
        this.mHandler.removeMessages(MSG_INIT);
        this.mHandler.sendEmptyMessage(MSG_INIT);
    }

    @Override
    public void loadInterstitial(Activity activity, AdListener listener) {
        this.activity = new WeakReference<>(activity);
        this.listener = listener;
        this.mHandler.removeMessages(MSG_INIT);
        this.mHandler.sendEmptyMessage(MSG_INIT);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // Reports a show each time the view turns VISIBLE, so toggling visibility reports again.
        if (visibility == View.VISIBLE) AdEventReporter.reportShow(getAdConfig(),getExtras());
    }

    @Override
    public void hideBanner() {
        if(bannerContainer != null){
            // INVISIBLE keeps the banner's layout space, unlike GONE.
            bannerContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called on every poll while the state is not 3. Subclasses must tolerate repeated calls.
     */
    protected abstract void init();

    @Override
    public void onBannerClicked(String name) {
        AdEventReporter.reportClick(getAdConfig(),getExtras());
        if (listener != null) listener.onBannerClicked(name);
    }

    @Override
    public void onBannerClosed(String name) {
        // Close, skip, complete and reward events are forwarded without reporting.
        if (listener != null) listener.onBannerClosed(name);
    }

    @Override
    public void onBannerLoadFailed(String name, String error) {
        // Every load-failure callback follows this order: cancel the timeout, report the failure,
        // then notify the listener. The timeout handler reaches the caller through the same path.
        this.cancelLoadTimeout();
        AdEventReporter.reportLoadFail(getAdConfig() ,error);
        if (listener != null) listener.onBannerLoadFailed(name, error);
    }

    @Override
    public void onBannerLoaded(String name) {
        // Gives a successful load a cache window of 30 minutes from now.
        expireTime = computeExpireTime();
        this.cancelLoadTimeout();
        AdEventReporter.reportOnLoad(getAdConfig(),getExtras());
        if (listener != null) listener.onBannerLoaded(name);
    }

    @Override
    public void onBannerShow(String name) {
        AdEventReporter.reportOnShow(getAdConfig(),getExtras());
        if (listener != null) listener.onBannerShow(name);
    }

    @Override
    public void onInterstitialClicked(String name) {
        AdEventReporter.reportClick(getAdConfig(),getExtras());
        if (listener != null) listener.onInterstitialClicked(name);
    }

    @Override
    public void onInterstitialClosed(String name) {
        if (listener != null) listener.onInterstitialClosed(name);
    }

    @Override
    public void onInterstitialLoadFailed(String name, String error) {
        this.cancelLoadTimeout();
        AdEventReporter.reportLoadFail(getAdConfig() ,error);
        if (listener != null) listener.onInterstitialLoadFailed(name, error);
    }

    @Override
    public void onInterstitialLoaded(String name) {
        expireTime = computeExpireTime();
        this.cancelLoadTimeout();
        AdEventReporter.reportOnLoad(getAdConfig(),getExtras());
        if (listener != null) listener.onInterstitialLoaded(name);
    }

    @Override
    public void onInterstitialShow(String name) {
        AdEventReporter.reportOnShow(getAdConfig(),getExtras());
        if (listener != null) listener.onInterstitialShow(name);
    }

    @Override
    public void onSplashClicked() {
        AdEventReporter.reportClick(getAdConfig(),getExtras());
        if (listener != null) listener.onSplashClicked();
    }

    @Override
    public void onSplashLoadFailed(String error) {
        this.cancelLoadTimeout();
        AdEventReporter.reportLoadFail(getAdConfig() ,error);
        if (listener != null) listener.onSplashLoadFailed(error);
    }

    @Override
    public void onSplashLoaded() {
        expireTime = computeExpireTime();
        this.cancelLoadTimeout();
        AdEventReporter.reportOnLoad(getAdConfig(),getExtras());
        if (listener != null) listener.onSplashLoaded();
    }

    @Override
    public void onSplashShow() {
        AdEventReporter.reportOnShow(getAdConfig(),getExtras());
        if (listener != null) listener.onSplashShow();
    }

    @Override
    public void onSplashSkip() {
        if (listener != null) listener.onSplashSkip();
    }

    @Override
    public void onSplashTimeOver() {
        if (listener != null) listener.onSplashTimeOver();
    }

    @Override
    public void onVideoAdClicked(String name) {
        AdEventReporter.reportClick(getAdConfig(),getExtras());
        if (listener != null) listener.onVideoAdClicked(name);
    }

    @Override
    public void onVideoAdClosed(String name) {
        if (listener != null) listener.onVideoAdClosed(name);
    }

    @Override
    public void onVideoAdComplete(String name) {
        if (listener != null) listener.onVideoAdComplete(name);
    }

    @Override
    public void onVideoAdFailed(String name, String error) {
        this.cancelLoadTimeout();
        AdEventReporter.reportLoadFail(getAdConfig() ,error);
        if (listener != null) listener.onVideoAdFailed(name, error);
    }

    @Override
    public void onVideoAdLoaded(String name) {
        expireTime = computeExpireTime();
        this.cancelLoadTimeout();
        AdEventReporter.reportOnLoad(getAdConfig(),getExtras());
        if (listener != null) listener.onVideoAdLoaded(name);
    }

    @Override
    public void onVideoAdReward(String name) {
        if (listener != null) listener.onVideoAdReward(name);
    }

    @Override
    public void onVideoAdShow(String name) {
        AdEventReporter.reportOnShow(getAdConfig(),getExtras());
        if (listener != null) listener.onVideoAdShow(name);
    }

    protected static final int MSG_INIT = 10;
    protected static final int MSG_LOAD_TIMEOUT = 11;

    /**
     * Bound to the main looper, so polling, init(), the request methods and timeout failures all
     * run on the UI thread whatever thread started the load.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_INIT:
                    if(getAdState() == 3){
                        loadState = 2;
                        AdEventReporter.reportLoad(getAdConfig(), getExtras());
                        // Marked in flight before the timeout is armed, so the timeout handler
                        // accepts the message if no result arrives.
                        loadState = 1;
                        // 30000 ms, so for example a request sent at time T is failed at T+30 s
                        // unless a result cancels the timeout first.
                        mHandler.sendEmptyMessageDelayed(MSG_LOAD_TIMEOUT, 30000);

                        // For TYPE_UNKNOWN no request is sent, and the later timeout matches none
                        // of its branches either.
                        if (getAdConfig().type == AdTypes.TYPE_INTERSTITIAL) {
                            requestInterstitial();
                        } else if (getAdConfig().type == AdTypes.TYPE_REWARD_VIDEO) {
                            requestRewardVideo();
                        } else if (getAdConfig().type == AdTypes.TYPE_SPLASH) {
                            requestSplash();
                        } else if (getAdConfig().type == AdTypes.TYPE_BANNER) {
                            requestBanner(getAdConfig().width, getAdConfig().height);
                        }
                        return true;
                    }
                    // poll every second until the state becomes 3; state 4 stops polling
                    if(getAdState() != 3){
                        // init() is retried on each one-second poll until the state is 3 or 4.
                        init();
                    }
                    if(getAdState() != 4) mHandler.sendEmptyMessageDelayed(MSG_INIT, 1000);
                    return true;
                case MSG_LOAD_TIMEOUT:
                    // A result already set loadState to 2, so a timeout that arrives late only
                    // logs.
                    if (loadState != 1) {
                        DfLog.error("wrong ad load state!!!");
                        return true;
                    }

                    // The timeout reuses the normal failure callbacks, which cancel, report and
                    // forward with a type-specific error text.
                    if (getAdConfig().type == AdTypes.TYPE_INTERSTITIAL) {
                        onInterstitialLoadFailed(getAdConfig().name, "AdInterstitialTimeout");
                    } else if (getAdConfig().type == AdTypes.TYPE_REWARD_VIDEO) {
                        onVideoAdFailed(getAdConfig().name, "AdRewardVideoTimeout");
                    } else if (getAdConfig().type == AdTypes.TYPE_SPLASH) {
                        onSplashLoadFailed("AdSplashTimeout");
                    }else if (getAdConfig().type == AdTypes.TYPE_BANNER) {
                        onBannerLoadFailed(getAdConfig().name, "AdBannerTimeout");
                    }

                    return true;
            }
            return false;
        }
    });

    /**
     * 3 means ready to request, and 4 stops polling. Any other value keeps init() retried once a
     * second.
     */
    protected abstract int getAdState();

    @Override
    public AdSlotConfig getAdConfig() {
        return config;
    }

    /**
     * Extra data attached to each report. It is null unless a subclass overrides this method.
     */
    protected AdItem getExtras() {
        return null;
    }

    /**
     * 1800000 ms is 30 minutes.
     */
    protected long computeExpireTime(){
        return SystemClock.elapsedRealtime() + 1800000;
    }

    /**
     * True only while the deadline from the last successful load has not passed.
     */
    protected boolean isCacheValid(){
        return expireTime > SystemClock.elapsedRealtime();
    }

    @Override
    public void showRewardVideo() {
        // The base version only reports the show. Displaying the ad is left to subclasses.
        AdEventReporter.reportShow(getAdConfig(),getExtras());
    }

    @Override
    public void showSplash() {
        AdEventReporter.reportShow(getAdConfig(),getExtras());
    }

    /**
     * Each request method is called on the main thread with the timeout armed. It should end in a
     * loaded or failed callback, or the timeout fails the load after 30 s.
     */
    protected abstract void requestInterstitial();

    protected abstract void requestRewardVideo();



    protected abstract void requestSplash();

    @Override
    public void showInterstitial() {
        AdEventReporter.reportShow(getAdConfig(),getExtras());
    }

    /**
     * Receives the config's width and height, which default to 500 by 50, rather than the values
     * passed to loadBanner.
     */
    protected abstract void requestBanner(int w, int h);
}
