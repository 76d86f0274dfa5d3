package com.umeng.sdk.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fennevan.sdk.AdListener;
import com.fennevan.sdk.ISdkListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * One ad place. Its pids are tried in order: a load failure loads the next pid, and the caller
 * hears only the failure of the last one. Every adapter callback reaches the caller through
 * AdManager.sendEvent, so it waits while the game is paused.
 */
public class AdPlaceManager {
    public static AdapterFactory sourceFactory;

    private interface Request {
        void start(AdAdapter adapter, AdListener listener);
    }

    private final AdPlace place;
    private AdAdapter adapter;
    private Request request;
    private int pidIndex;
    private ISdkListener listener;
    private ViewGroup bannerContainer;

    private final AdListener adapterListener = (AdListener) Proxy.newProxyInstance(
            AdListener.class.getClassLoader(), new Class<?>[]{AdListener.class}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    if (method.getName().endsWith("Failed") && adapter != null && ++pidIndex < place.getPids().size()) {
                        loadPid();
                        return null;
                    }
                    AdManager.sendEvent(new AdEvent(place.getName(), listener, method, args));
                    return null;
                }
            });

    public AdPlaceManager(AdPlace place) {
        this.place = place;
    }

    private void startLoad(ISdkListener listener, Request request) {
        this.listener = listener;
        this.request = request;
        adapter = null;
        pidIndex = 0;
        loadPid();
    }

    private void loadPid() {
        List<AdSlotConfig> pids = place.getPids();
        if (sourceFactory == null || pidIndex >= pids.size()) {
            notifyLoadFailed(sourceFactory == null ? "noAdapter" : "noPid");
            return;
        }
        adapter = sourceFactory.create(pids.get(pidIndex));
        request.start(adapter, adapterListener);
    }

    private void notifyLoadFailed(String error) {
        String name = place.getName();
        String type = place.getType();
        if ("splash".equals(type)) {
            adapterListener.onSplashLoadFailed(error);
        } else if ("reward".equals(type)) {
            adapterListener.onVideoAdFailed(name, error);
        } else if ("banner".equals(type)) {
            adapterListener.onBannerLoadFailed(name, error);
        } else {
            adapterListener.onInterstitialLoadFailed(name, error);
        }
    }

    public void loadSplash(final Activity activity, final ViewGroup container, ISdkListener listener) {
        startLoad(listener, new Request() {
            @Override
            public void start(AdAdapter adapter, AdListener l) {
                adapter.loadSplash(activity, container, l);
            }
        });
    }

    public void loadInterstitial(final Activity activity, ISdkListener listener) {
        startLoad(listener, new Request() {
            @Override
            public void start(AdAdapter adapter, AdListener l) {
                adapter.loadInterstitial(activity, l);
            }
        });
    }

    public void loadReward(final Activity activity, ISdkListener listener) {
        startLoad(listener, new Request() {
            @Override
            public void start(AdAdapter adapter, AdListener l) {
                adapter.load(activity, l);
            }
        });
    }

    public void loadBanner(final Activity activity, ISdkListener listener, final ViewGroup container, final int w, final int h) {
        bannerContainer = container;
        startLoad(listener, new Request() {
            @Override
            public void start(AdAdapter adapter, AdListener l) {
                adapter.loadBanner(activity, l, container, w, h);
            }
        });
    }

    public boolean isAdLoaded() {
        return adapter != null && adapter.isLoaded();
    }

    /**
     * Shows the loaded splash.
     */
    public void showSplash() {
        if (isAdLoaded()) {
            adapter.showSplash();
        }
    }

    public void showInterstitial() {
        if (isAdLoaded()) {
            adapter.showInterstitial();
        }
    }

    /**
     * Shows the loaded rewarded video; its callbacks go to the given listener from here on.
     */
    public void showRewardVideo(ISdkListener listener) {
        if (isAdLoaded()) {
            this.listener = listener;
            adapter.showRewardVideo();
        }
    }

    /**
     * Shows the loaded banner.
     */
    public void showBanner(int align) {
        if (isAdLoaded()) {
            bannerContainer.setVisibility(View.VISIBLE);
            adapter.onWindowVisibilityChanged(View.VISIBLE);
        }
    }

    public void hideBanner() {
        if (adapter != null) {
            adapter.hideBanner();
        }
    }

    public void dispatchEvent(AdEvent event) {
        if (event.listener == null) {
            return;
        }
        try {
            event.callback.invoke(event.listener, event.args);
        } catch (Exception e) {
            DfLog.error(e.toString());
        }
    }
}
