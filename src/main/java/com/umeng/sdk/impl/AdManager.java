package com.umeng.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.fennevan.sdk.ISdkListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdManager {
    private static AdManager sInstance;
    private static Map<String, Object> sConfig;
    protected Context mContext;
    protected Map<String, AdPlace> placeConfigs = new LinkedHashMap<>();
    public static boolean resumeAdEnabled = true;
    private long lastInterstitialTime;
    private Map<String, AdPlaceManager> placeCache = new LinkedHashMap<>();

    private ArrayList<AdEvent> pendingEvents = new ArrayList<>();
    private boolean isPaused = false;

    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            if (msg.what == 10) {
                AdEvent event = (AdEvent) msg.obj;
                if(isPaused) {
                    pendingEvents.add(event);
                } else {
                    dispatch(event);
                }
                return true;
            }
            return false;
        }
    });

    public AdManager(Context context, Map<String, Object> config) {
        sInstance = this;
        mContext = context;
        sConfig = config;

        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }

        DfLog.setEnable((Boolean) config.get("debuggable"));
        try {
            Class impl = Class.forName("com.umeng.sdk.impl.SdkAdapterImpl");
            Method getter = impl.getMethod("get");
            AdapterFactory factory = (AdapterFactory) getter.invoke(null);
            AdPlaceManager.sourceFactory = factory;
        } catch (Exception e) {
            DfLog.error("no ad impl!");
        }
    }

    /**
     * 将事件投递到主线程 Handler 处理
     */
    public static void sendEvent(AdEvent event) {
        Message msg = Message.obtain(sInstance.mHandler);
        msg.what = 10;
        msg.obj = event;
        sInstance.mHandler.sendMessage(msg);
    }

    /**
     * Hands the event to its place; an event whose place a config refresh removed is dropped.
     */
    private static void dispatch(AdEvent event) {
        AdPlaceManager place = sInstance.getAdPlace(event.placeName);
        if (place != null) {
            place.dispatchEvent(event);
        }
    }

    private AdPlaceManager getAdPlace(String place) {
        //如果有广告位信息更新，则广告位缓存失效
        if (AdConfig.isNewConfig()) {
            placeConfigs = AdConfig.takePlaces();
            placeCache.clear();
        }

        AdPlaceManager ret = placeCache.get(place);
        if (ret == null) {
            if (placeConfigs.containsKey(place)) {
                ret = new AdPlaceManager(placeConfigs.get(place));
                placeCache.put(place, ret);
            } else {
                DfLog.error("not match ad config " + place);
            }
        }
        return ret;
    }

    public static Map<String, Object> getConfig() {
        return sConfig;
    }

    public void hideBanner(final String placeName) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdPlaceManager place = getAdPlace(placeName);
                if (place != null) {
                    place.hideBanner();
                }
            }
        });
    }

    public void init() {
        placeConfigs = AdConfig.loadPlaces(mContext);
        AdEventReporter.init(mContext);
    }

    public boolean isLoaded(final String placeName) {
        AdPlaceManager place = getAdPlace(placeName);
        if (place != null) {
            return place.isAdLoaded();
        }
        return false;
    }

    public void loadBanner(final Activity activity, final String placeName, final ISdkListener listener, final ViewGroup container, final int h, final int v) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdPlaceManager place = getAdPlace(placeName);
                if (place != null) {
                    place.loadBanner(activity, listener, container, h, v);
                } else {
                    if (listener != null) {
                        listener.onBannerLoadFailed(placeName, "noMatchedCfg");
                    }
                }
            }
        });
    }

    public void loadInterstitial(final Activity activity, final String placeName, final ISdkListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdPlaceManager place = getAdPlace(placeName);
                if (place != null) {
                    place.loadInterstitial(activity, listener);
                } else {
                    if (listener != null) {
                        listener.onInterstitialLoadFailed(placeName, "noMatchedCfg");
                    }
                }
            }
        });
    }

    public void loadRewardedVideo(final Activity activity, final String placeName, final ISdkListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdPlaceManager place = getAdPlace(placeName);
                if (place != null) {
                    place.loadReward(activity, listener);
                } else {
                    if (listener != null) {
                        listener.onVideoAdFailed(placeName, "noMatchedCfg");
                    }
                }
            }
        });
    }

    public void loadSplash(final Activity activity, final String placeName, final ViewGroup splashContainer, final ISdkListener splashListener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdPlaceManager place = getAdPlace(placeName);
                if (place != null) {
                    place.loadSplash(activity, splashContainer, splashListener);
                } else {
                    if (splashListener != null) {
                        splashListener.onSplashLoadFailed("noMatchedCfg");
                    }
                }
            }
        });
    }

    public void onGamePause() {
        isPaused = true;
    }

    public void onGameResume() {
        isPaused = false;
        for(AdEvent e : pendingEvents) {
            dispatch(e);
        }
        pendingEvents.clear();
    }

    public void showBanner(final String placeName, final int position) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdPlaceManager place = getAdPlace(placeName);
                if (place != null) {
                    place.showBanner(position);
                }
            }
        });
    }

    public void showInterstitial(final String placeName) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final long curTime = System.currentTimeMillis();
                int freq = 0;
                JSONObject cfg = AdConfig.getConfigJson().optJSONObject("ad_place");
                if (cfg != null) {
                    freq = cfg.optInt("ii", 0);
                    resumeAdEnabled = cfg.optInt("er", 1) == 1;
                }

                if (curTime - lastInterstitialTime >= freq * 1000) {
                    lastInterstitialTime = curTime;
                    AdPlaceManager place = getAdPlace(placeName);
                    if (place != null) {
                        place.showInterstitial();
                    }
                } else {
                    DfLog.error("interstitial ad freq limit..." + placeName);
                }
            }
        });
    }

    public void showRewardedVideo(final String placeName, final ISdkListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdPlaceManager place = getAdPlace(placeName);
                if (place != null) {
                    place.showRewardVideo(listener);
                }
            }
        });
    }

    public void showSplash(final String placeName) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdPlaceManager place = getAdPlace(placeName);
                if (place != null) {
                    place.showSplash();
                } else {
                    DfLog.error("show splash fail " + placeName);
                }
            }
        });
    }
}
