/*
 * Shows one ad picked by the "type" intent extra. "oi" loads and then shows an interstitial, "s"
 * loads a splash into the container view, and "i" passes this activity to the object stored by
 * setObj through a reflected "snii" call. Failure, skip, timeout or close callbacks end the
 * screen, and each show updates a per-day count and last-show time in PayPrefs. The static adImpl
 * outlives any one instance: setObj must fill it before a launch with "i", onResume and onDestroy
 * pass "onRes" and "onDes" to it while it is set, and finish clears it.
 */
package com.fennevan.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.df.recharge.PayPrefs;
import com.fennevan.sdk.SimpleSdkListener;
import com.fennevan.sdk.Sdk;
import com.umeng.sdk.R;
import com.umeng.sdk.impl.DfLog;
import com.umeng.sdk.impl.UiUtils;

import java.lang.reflect.Method;

public class SplashActivity extends Activity {
    /**
     * Static, so it is shared by every instance and outlives the activity; it is only written
     * through setObj, including the reset in finish.
     */
    private static Object adImpl;
    private FrameLayout container;

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations drops the exit transition, so the ad screen vanishes
        // without a slide or fade.
        overridePendingTransition(0, 0);
        // reset
        setObj(null);
    }

    /**
     * Takes the ad views out of the container before finishing, so nothing is left attached to the
     * activity as it closes.
     */
    private void closeSplash() {
        container.removeAllViews();
        finish();
    }

    /**
     * Left empty so Back cannot close the ad early; only ad callbacks, a missing intent or a
     * missing "i" implementation end this screen.
     */
    @Override
    public void onBackPressed() {
    }

    private void loadSplashScreen() {
        container = findViewById(R.id.container);
        ((LinearLayout) container.getParent()).setBackgroundColor(Color.WHITE);
        // The same id must reach both loadSplash and showSplash, which is why the listener reads
        // this local.
        String spId = "os";
        Sdk.get().loadSplash(this, spId, container, new SimpleSdkListener() {
            @Override
            public void onSplashLoaded() {
                DfLog.error("onSplashLoaded ");
                Sdk.get().showSplash(spId);
            }

            @Override
            public void onSplashLoadFailed(String errorCode) {
                DfLog.error("load fail " + errorCode);
                closeSplash();
            }

            @Override
            public void onSplashShow() {
                long now = System.currentTimeMillis();
                // With the stored time earlier today and a count of 2, this show stores 3; on
                // another day the count restarts at 1. The time is then replaced with now, so the
                // next call compares against this show.
                long lastShowTime = (long) PayPrefs.get("sp_st_last_show_time", 0L);
                int maxCount = (int) PayPrefs.get("sp_st_day_max_count", 0);
                int nextVal = UiUtils.isSameDay(lastShowTime, now) ? maxCount + 1 : 1;
                PayPrefs.put("sp_st_day_max_count", nextVal);
                PayPrefs.put("sp_st_last_show_time", now);
            }

            @Override
            public void onSplashClicked() {
            }

            @Override
            public void onSplashSkip() {
                closeSplash();
            }

            @Override
            public void onSplashTimeOver() {
                closeSplash();
            }
        });
    }

    private void loadInterstitialAd() {
        // The ad is shown as soon as it loads; loading failure or closing ends the activity.
        Sdk.get().loadInterstitial(this, "oi", new SimpleSdkListener() {
            @Override
            public void onInterstitialLoaded(String adId) {
                DfLog.debugCaller();
                Sdk.get().showInterstitial("oi");
            }

            @Override
            public void onInterstitialLoadFailed(String adId, String errorCode) {
                DfLog.debug("ad load fail");
                SplashActivity.this.finish();
            }

            @Override
            public void onInterstitialClosed(String adId) {
                DfLog.debugCaller();
                SplashActivity.this.finish();
            }

            @Override
            public void onInterstitialClicked(String adId) {
            }

            @Override
            public void onInterstitialShow(String adId) {
                DfLog.debugCaller();
                final long now = System.currentTimeMillis();
                // Same per-day bookkeeping as the splash, under separate "sp_gt_" keys so the two
                // ad kinds are counted apart.
                long lastShowTime = (long) PayPrefs.get("sp_gt_last_show_time", 0L);
                int maxCount = (int) PayPrefs.get("sp_gt_day_max_count", 0);
                int nextVal = UiUtils.isSameDay(lastShowTime, now) ? maxCount + 1 : 1;
                PayPrefs.put("sp_gt_day_max_count", nextVal);
                PayPrefs.put("sp_gt_last_show_time", now);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        DfLog.debugCaller();

        Intent intent = getIntent();
        // Without an intent there is no type to act on, so the screen closes right away.
        if (intent == null) {
            finish();
            return;
        }
        String type = intent.getStringExtra("type");
        // Calling equals on the literal keeps a missing extra from throwing. A null type matches
        // none of the branches.
        if ("oi".equals(type)) {
            loadInterstitialAd();
        } else if ("s".equals(type)) {
            loadSplashScreen();
        } else if ("i".equals(type)) {
            // A null adImpl throws here too; either way the screen closes, as Back cannot.
            try {
                // getMethod only finds public methods, so the stored object's class must expose a
                // public "snii(Activity)".
                Method mt = adImpl.getClass().getMethod("snii", Activity.class);
                mt.invoke(adImpl, this);
            } catch (Exception ignored) {
                DfLog.error("no impl sa!");
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each hook is optional: a missing "onRes" or "onDes" method, or one that throws, is only
        // logged.
        if (null != adImpl) {
            try {
                Method mt = adImpl.getClass().getMethod("onRes");
                mt.invoke(adImpl);
            } catch (Exception ignored) {
                DfLog.error("no impl sa onResume!");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != adImpl) {
            try {
                Method mt = adImpl.getClass().getMethod("onDes");
                mt.invoke(adImpl);
            } catch (Exception ignored) {
                DfLog.error("no impl sa onDestroy!");
            }
        }
    }

    /**
     * Callers must set the object before starting this activity with type "i", because onCreate
     * reads it straight away.
     */
    public static void setObj(Object ad) {
        adImpl = ad;
    }

}
