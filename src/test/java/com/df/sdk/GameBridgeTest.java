package com.df.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.df.game.gjcs.GameActivity;
import com.selbera.app.AppTestCase;
import com.selbera.base.Config;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubs.host.ShadowGameActivity;

/**
 * Checks what the game hears through DfSdk and its listeners while a GameActivity runs, pauses,
 * resumes and is destroyed.
 */
public class GameBridgeTest extends AppTestCase {
    private final List<String> heard = new ArrayList<>();
    private final DfSdk.AdListener listener = new DfSdk.AdListener() {
        @Override
        public void onRewardVideoReward() {
            heard.add("reward");
        }

        @Override
        public void onRewardVideoReady() {
            heard.add("rewardReady");
        }

        @Override
        public void onInterstitialReady() {
            heard.add("interstitialReady");
        }

        @Override
        public void onBannerReady() {
            heard.add("bannerReady");
        }
    };

    @Test
    public void resumedGameCachesItsAdsOnceAndHearsTheVideoIsReady() throws Exception {
        useConfig(serverConfig());
        DfSdk.addListener(listener);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // Two seconds of looper time are enough here for the ads cached at setup to answer.
        idle(2000);
        // A second resume must not cache again: the game hears onVideoReady once, and each ready
        // callback arrives once.
        game.pause().resume();
        idle(2000);
        // sListeners is static; freshStart also clears it, so a failed assert cannot carry this
        // listener into the next test.
        DfSdk.removeListener(listener);
        assertEquals("[onVideoReady]", ShadowGameActivity.gameCalls.toString());
        assertEquals("[interstitialReady, rewardReady]", heard.toString());
    }

    @Test
    public void bannerIsCachedOnlyWithAContainerAndClearedWithTheGame() throws Exception {
        useConfig(serverConfig());
        DfSdk.addListener(listener);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        idle(2000);
        FrameLayout container = new FrameLayout(game.get());
        AdCache.cacheAds(game.get(), container);
        idle(1000);
        assertEquals(1, container.getChildCount());

        game.pause().stop().destroy();
        DfSdk.removeListener(listener);
        // Runs the work the destroy queued before the container's visibility is checked.
        idle(0);
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertEquals("[interstitialReady, rewardReady, bannerReady]", heard.toString());
    }

    @Test
    public void gameAsksForTheVideoAndHearsItPaidOnlyWhenOneIsLoaded() throws Exception {
        useConfig(serverConfig());
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // Nothing is loaded yet, so this show pays nothing; only the one after onVideoReady adds
        // onVideoReward.
        DfSdk.showRewardVideo();
        idle(2000);
        DfSdk.showRewardVideo();
        idle(5000);
        assertEquals("[onVideoReady, onVideoReward]", ShadowGameActivity.gameCalls.toString());

        game.pause().stop().destroy();
        idle(2000);
        DfSdk.showRewardVideo();
        idle(5000);
        // After the game is destroyed a show reaches it no more, so the two calls stay two.
        assertEquals(2, ShadowGameActivity.gameCalls.size());
    }

    @Test
    public void configAnswersForTheGameWithOneUuidAcrossStarts() {
        assertEquals(app, ReflectionHelpers.getStaticField(SdkHelper.class, "sContext"));
        String uuid = Config.getUUID();
        // A second onCreate must keep the UUID that the first one made.
        app.onCreate();
        assertEquals(uuid, Config.getUUID());
        assertNotEquals("", uuid);
        assertEquals(102, Config.getVersion());
        assertEquals("mi", Config.getChannel());
        assertEquals("wyqk2", Config.getApp());
    }
}
