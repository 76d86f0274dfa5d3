package com.umeng.sdk.impl;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the ad network that AdManager finds by reflection. A slot with an empty pid fails
 * with "noFill", any other loads. A shown ad is a solid view with its kind written on it; a tap
 * on it is a click. Splash, interstitial and video end by themselves after 5 s; a banner stays
 * until hidden.
 */
public class SdkAdapterImpl extends BaseAdLoader {
    private int state;
    private View adView;

    public SdkAdapterImpl(AdSlotConfig config) {
        super(config);
    }

    public static AdapterFactory get() {
        return new AdapterFactory() {
            @Override
            public AdAdapter create(AdSlotConfig config) {
                return new SdkAdapterImpl(config);
            }
        };
    }

    @Override
    protected void init() {
        state = 3;
    }

    @Override
    protected int getAdState() {
        return state;
    }

    @Override
    public boolean isLoaded() {
        return adView != null && isCacheValid();
    }

    @Override
    protected void requestSplash() {
        request("Splash ad", Color.rgb(21, 101, 192));
    }

    @Override
    protected void requestInterstitial() {
        request("Interstitial ad", Color.rgb(191, 54, 12));
    }

    @Override
    protected void requestRewardVideo() {
        request("Video ad", Color.rgb(46, 125, 50));
    }

    @Override
    protected void requestBanner(int w, int h) {
        request("Banner ad", Color.rgb(69, 39, 160));
        bannerContainer.addView(adView);
    }

    private void request(String word, int color) {
        final AdSlotConfig c = getAdConfig();
        if (c.placementId.isEmpty()) {
            adView = null;
            if (c.type == AdTypes.TYPE_SPLASH) onSplashLoadFailed("noFill");
            else if (c.type == AdTypes.TYPE_INTERSTITIAL) onInterstitialLoadFailed(c.name, "noFill");
            else if (c.type == AdTypes.TYPE_REWARD_VIDEO) onVideoAdFailed(c.name, "noFill");
            else onBannerLoadFailed(c.name, "noFill");
            return;
        }
        TextView view = new TextView(activity.get());
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c.type == AdTypes.TYPE_SPLASH) onSplashClicked();
                else if (c.type == AdTypes.TYPE_INTERSTITIAL) onInterstitialClicked(c.name);
                else if (c.type == AdTypes.TYPE_REWARD_VIDEO) onVideoAdClicked(c.name);
                else onBannerClicked(c.name);
            }
        });
        adView = view;
        if (c.type == AdTypes.TYPE_SPLASH) onSplashLoaded();
        else if (c.type == AdTypes.TYPE_INTERSTITIAL) onInterstitialLoaded(c.name);
        else if (c.type == AdTypes.TYPE_REWARD_VIDEO) onVideoAdLoaded(c.name);
        else onBannerLoaded(c.name);
    }

    /**
     * Shows the loaded splash in its container.
     */
    @Override
    public void showSplash() {
        super.showSplash();
        adContainer.addView(adView);
        onSplashShow();
        endAfter5s();
    }

    @Override
    public void showInterstitial() {
        super.showInterstitial();
        showFullScreen();
        onInterstitialShow(config.name);
        endAfter5s();
    }

    @Override
    public void showRewardVideo() {
        super.showRewardVideo();
        showFullScreen();
        onVideoAdShow(config.name);
        endAfter5s();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        onBannerShow(config.name);
    }

    private void showFullScreen() {
        activity.get().addContentView(adView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void endAfter5s() {
        final View shown = adView;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shown.getParent() != null) {
                    ((ViewGroup) shown.getParent()).removeView(shown);
                }
                adView = null;
                if (config.type == AdTypes.TYPE_SPLASH) {
                    onSplashTimeOver();
                } else if (config.type == AdTypes.TYPE_INTERSTITIAL) {
                    onInterstitialClosed(config.name);
                } else {
                    onVideoAdComplete(config.name);
                    onVideoAdReward(config.name);
                    onVideoAdClosed(config.name);
                }
            }
        }, 5000);
    }
}
