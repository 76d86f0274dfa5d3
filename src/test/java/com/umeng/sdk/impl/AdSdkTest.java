package com.umeng.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.df.game.gjcs.GameActivity;
import com.df.recharge.PayPrefs;
import com.fennevan.app.SplashActivity;
import com.fennevan.sdk.Sdk;
import com.selbera.app.AppConfig;
import com.selbera.app.AppTestCase;
import com.selbera.app.GameApplication;
import com.selbera.app.StartActivity;
import com.umeng.sdk.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class AdSdkTest extends AppTestCase {
    private final List<String> calls = new ArrayList<>();

    /**
     * Starts the app as a user does and answers the three permissions; returns with nothing
     * started yet seen.
     */
    private StartActivity launch() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        assertEquals(3, request.requestedPermissions.length);
        // Cleared so that only what the answer starts is seen later.
        shadowOf(start).clearNextStartedActivities();
        // new int[3] is all zeros, which is PackageManager.PERMISSION_GRANTED for each permission.
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[3]);
        return start;
    }

    private static String startedClass(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity takes the intent off the list, so each call sees only intents
        // started since the last one; null when there are none.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void appStartSetsUpTheSdkAndALaterStartReadsTheCachedConfig() throws Exception {
        assertTrue(app instanceof GameApplication);
        assertNotNull(AdPlaceManager.sourceFactory);
        assertEquals(1, SdkApplication.getLaunchId());
        PayPrefs.put("sp_rc_pwd", "0123456789abcdef");
        PayPrefs.put("sp_rc_data", AesUtil.encrypt(serverConfig().toString(), "0123456789abcdef"));

        // A second onCreate stands for a later launch: the launch id goes from 1 to 2 and the
        // config comes from PayPrefs, not from a fetch.
        app.onCreate();
        Sdk.get().loadInterstitial(Robolectric.setupActivity(Activity.class), "oi", recorder(calls));
        idle(1000);

        assertEquals(2, SdkApplication.getLaunchId());
        assertEquals("[onInterstitialLoaded[oi]]", calls.toString());
        assertEquals(1, Sdk.get().getConfig().getJSONObject("pc").getInt("ew"));
    }

    @Test
    public void firstLaunchFetchesTheConfigAndStartsTheGameAtOnce() throws Exception {
        StartActivity start = launch();
        idle(0);
        // The game starts before the config fetch ends, so the fetch is waited for only
        // afterwards.
        assertEquals(GameActivity.class.getName(), startedClass(start));

        // The fetch goes over HTTPS on another thread, so the looper is run until its answer is
        // kept.
        waitFor(() -> PayPrefs.contains("sp_rc_data"));
        assertEquals("2026-12-01 10:00:00", PayPrefs.get("sp_last_update_at", ""));
        assertEquals(serverConfig().toString(), Sdk.get().getConfig().toString());
        assertTrue(AdConfig.takePlaces().keySet().containsAll(List.of("s", "os", "oi", "resume", "reward", "interstitial", "banner")));
    }

    @Test
    public void configUpdateKeepsNothingForAnUnknownAppOrAnUnreachableServer() throws Exception {
        List<Boolean> results = new ArrayList<>();
        // AppConfig's params are shared by every test, so the real name is put back in finally.
        AppConfig.getAppParams().put("lcClassName", "unknown");
        try {
            AdConfig.updateConfig(results::add);
            waitFor(() -> results.size() == 1);
        } finally {
            AppConfig.getAppParams().put("lcClassName", "gjcs");
        }
        // No waitFor here: a config fetched moments ago gives its answer without a new fetch.
        AdConfig.updateConfig(results::add);
        assertEquals("[true, true]", results.toString());

        setStaticField(AdConfig.class, "lastUpdateTime", 0L);
        String proxyPort = System.getProperty("https.proxyPort");
        // Proxy port 1 makes the connection fail, which gives false; the test's own port is
        // restored in finally.
        System.setProperty("https.proxyPort", "1");
        try {
            AdConfig.updateConfig(results::add);
            waitFor(() -> results.size() == 3);
        } finally {
            System.setProperty("https.proxyPort", proxyPort);
        }
        assertEquals("[true, true, false]", results.toString());
        // Neither the unknown app nor the failed fetch may leave a config in PayPrefs.
        assertFalse(PayPrefs.contains("sp_rc_data"));
    }

    @Test
    public void laterLaunchShowsTheSplashThenStartsTheGameOnce() throws Exception {
        useConfig(serverConfig());
        StartActivity start = launch();
        // At 1 s the splash ad is in sp_layout and the game is not yet started; it starts between
        // 5 s and 6 s, and no second start follows.
        idle(1000);
        assertEquals(1, ((FrameLayout) start.findViewById(R.id.sp_layout)).getChildCount());
        idle(4000);
        assertNull(startedClass(start));

        idle(1000);
        assertEquals(GameActivity.class.getName(), startedClass(start));
        idle(5000);
        assertNull(startedClass(start));
    }

    @Test
    public void splashThatNeverAnswersGivesWayAfterTheTimerAndALateFailureStartsNothingMore() throws Exception {
        JSONObject config = serverConfig();
        // An empty pid gives a splash that never answers.
        config.getJSONObject("ad_place").getJSONArray("ad_place").getJSONObject(0).getJSONArray("pids").getJSONObject(0).put("pid", "");
        useConfig(config);
        // Paused, so the late failure is held back and only arrives with onGameResume.
        Sdk.get().onGamePause();
        StartActivity start = launch();
        // The game starts between 3.4 s and 3.5 s, from the timer alone.
        idle(3400);
        assertNull(startedClass(start));
        idle(100);
        assertEquals(GameActivity.class.getName(), startedClass(start));
        Sdk.get().onGameResume();
        // The held failure arrives on resume and must not start the game a second time.
        assertNull(startedClass(start));
    }

    @Test
    public void interstitialLoadsShowsClosesAndIsHeldToItsInterval() throws Exception {
        useConfig(serverConfig());
        Activity activity = Robolectric.setupActivity(Activity.class);
        Sdk.get().loadInterstitial(activity, "interstitial", recorder(calls));
        idle(1000);
        assertTrue(Sdk.get().isLoaded("interstitial"));
        Sdk.get().showInterstitial("interstitial");
        idle(5000);
        assertEquals("[onInterstitialLoaded[interstitial], onInterstitialShow[interstitial], onInterstitialClosed[interstitial]]", calls.toString());
        assertFalse(Sdk.get().isLoaded("interstitial"));

        // Loaded again but shown within its interval: only onInterstitialLoaded is added, giving 4
        // calls, not 6.
        Sdk.get().loadInterstitial(activity, "interstitial", recorder(calls));
        idle(1000);
        Sdk.get().showInterstitial("interstitial");
        idle(5000);
        assertEquals(4, calls.size());
    }

    @Test
    public void rewardedVideoFallsBackToTheNextPidAndPaysTheShowListener() throws Exception {
        useConfig(serverConfig());
        List<String> shown = new ArrayList<>();
        Sdk.get().loadRewardedVideo(Robolectric.setupActivity(Activity.class), "reward", recorder(calls));
        idle(2000);
        Sdk.get().showRewardedVideo("reward", recorder(shown));
        idle(5000);
        assertEquals("[onVideoAdLoaded[reward]]", calls.toString());
        assertEquals("[onVideoAdShow[reward], onVideoAdComplete[reward], onVideoAdReward[reward], onVideoAdClosed[reward]]", shown.toString());
    }

    @Test
    public void bannerLoadsShowsAndHides() throws Exception {
        useConfig(serverConfig());
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout container = new FrameLayout(activity);
        // Starts INVISIBLE, so the VISIBLE state below can only come from showBanner.
        container.setVisibility(View.INVISIBLE);
        Sdk.get().loadBanner(activity, "banner", recorder(calls), container, 600, 90);
        idle(1000);
        Sdk.get().showBanner("banner", 0);
        idle(0);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        Sdk.get().hideBanner("banner");
        idle(0);
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertEquals("[onBannerLoaded[banner], onBannerShow[banner]]", calls.toString());
    }

    @Test
    public void loadFailuresReachTheCallerOnlyWhenNoPidIsLeft() throws Exception {
        JSONObject config = serverConfig();
        // Both pids of "bad" fail, so its failure reaches the caller only after the second pid has
        // been tried.
        config.getJSONObject("ad_place").getJSONArray("ad_place").put(new JSONObject(
                "{name: 'bad', type: 'interstitial', pids: [{sdk: 'stub', pid: ''}, {sdk: 'stub', pid: ''}]}"));
        useConfig(config);
        Activity activity = Robolectric.setupActivity(Activity.class);
        Sdk.get().loadInterstitial(activity, "bad", recorder(calls));
        Sdk.get().loadRewardedVideo(activity, "none", recorder(calls));
        idle(3000);
        // "none" has no place in the config, so its failure comes first, ahead of the two tries
        // for "bad".
        assertEquals("[onVideoAdFailed[none, noMatchedCfg], onInterstitialLoadFailed[bad, noFill]]", calls.toString());
        assertFalse(Sdk.get().isLoaded("bad"));
    }

    @Test
    public void callbacksWaitWhileTheGameIsPausedAndArriveInOrder() throws Exception {
        useConfig(serverConfig());
        Sdk.get().onGamePause();
        Sdk.get().loadInterstitial(Robolectric.setupActivity(Activity.class), "interstitial", recorder(calls));
        idle(1000);
        Sdk.get().showInterstitial("interstitial");
        idle(5000);
        assertTrue(calls.isEmpty());
        Sdk.get().onGameResume();
        // Held callbacks are handed over inside onGameResume, in their order, with no idle needed.
        assertEquals("[onInterstitialLoaded[interstitial], onInterstitialShow[interstitial], onInterstitialClosed[interstitial]]", calls.toString());
    }

    @Test
    public void callbackForAPlaceThatAConfigRefreshRemovedIsDropped() throws Exception {
        JSONObject config = serverConfig();
        config.getJSONObject("ad_place").getJSONArray("ad_place").put(new JSONObject(
                "{name: 'extra', type: 'interstitial', pids: [{sdk: 'stub', pid: 'extra-1'}]}"));
        useConfig(config);
        Sdk.get().loadInterstitial(Robolectric.setupActivity(Activity.class), "extra", recorder(calls));
        idle(1000);
        Sdk.get().showInterstitial("extra");
        idle(0);
        setStaticField(AdConfig.class, "lastUpdateTime", 0L);
        List<Boolean> results = new ArrayList<>();
        AdConfig.updateConfig(results::add);
        waitFor(() -> results.size() == 1);
        assertTrue(AdConfig.isNewConfig());
        idle(5000);
        assertEquals("[onInterstitialLoaded[extra], onInterstitialShow[extra]]", calls.toString());
    }

    @Test
    public void splashActivityShowsTheAdOfItsTypeCountsTheDayAndFinishes() throws Exception {
        useConfig(serverConfig());
        for (String[] c : new String[][]{{"s", "sp_st_day_max_count"}, {"oi", "sp_gt_day_max_count"}}) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("type", c[0])).setup().get();
            idle(1000);
            // Each type counts a show under its own day key.
            assertEquals(1, PayPrefs.get(c[1], 0));
            assertFalse(splash.isFinishing());
            idle(5000);
            assertTrue(splash.isFinishing());
        }
    }

    /**
     * SplashActivity hands itself to snii of the object given to setObj; this records which
     * activity arrived.
     */
    public static class Impl {
        Activity shownIn;

        public void snii(Activity activity) {
            shownIn = activity;
        }
    }

    @Test
    public void splashActivityOfTypeIHandsItselfToTheGivenObjectOrClosesWithoutOne() {
        // With null, or with an object that has no snii, the activity finishes by itself.
        for (Object none : new Object[]{null, new Object()}) {
            SplashActivity.setObj(none);
            assertTrue(Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("type", "i")).setup().get().isFinishing());
        }
        Impl impl = new Impl();
        SplashActivity.setObj(impl);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("type", "i")).setup().get();
        assertEquals(splash, impl.shownIn);
    }

    @Test
    public void resumeAdLoadsInTheGameAndShowsWhenTheAppComesBack() throws Exception {
        useConfig(serverConfig());
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        idle(1000);
        assertTrue(Sdk.get().isLoaded("resume"));
        ViewGroup content = game.get().findViewById(android.R.id.content);
        assertEquals(0, content.getChildCount());

        // Background and back again, as a return to the app; the resume ad then shows in the
        // content view.
        game.pause().stop().start().resume();
        idle(0);
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void schedulersBringTheAdUpEveryIntervalUntilTheDayMax() throws Exception {
        GtScheduler[] schedulers = {GtScheduler.getInstance(), SplashAdScheduler.getInstance()};
        String[][] types = {{"oi", "sp_gt_"}, {"s", "sp_st_"}};
        for (int i = 0; i < 2; i++) {
            // With interval 30 and max 2, 30 minutes of looper time bring the splash of that type
            // up once.
            schedulers[i].setConfig(new ScheduleConfig(new JSONObject("{interval: 30, max: 2}")));
            idle(30 * 60000);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(types[i][0], started.getStringExtra("type"));

            // The day count at its max stops the next show.
            PayPrefs.put(types[i][1] + "day_max_count", 2);
            PayPrefs.put(types[i][1] + "last_show_time", System.currentTimeMillis());
            idle(30 * 60000);
            assertNull(shadowOf(app).getNextStartedActivity());
            // A null config turns the scheduler off, so it cannot fire in the next round or test.
            schedulers[i].setConfig(new ScheduleConfig(null));
        }
    }

    @Test
    public void configWithoutScheduleSectionsKeepsItsPlacesAndSchedulesNothing() throws Exception {
        JSONObject config = serverConfig();
        config.remove("gt_config");
        config.remove("st_config");
        useConfig(config);
        Sdk.get().loadInterstitial(Robolectric.setupActivity(Activity.class), "oi", recorder(calls));
        // A whole day of looper time passes and nothing is scheduled.
        idle(24 * 3600000);
        assertEquals("[onInterstitialLoaded[oi]]", calls.toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
