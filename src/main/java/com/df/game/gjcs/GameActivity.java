package com.df.game.gjcs;

import android.app.NativeActivity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.df.recharge.ExitListener;
import com.df.recharge.Recharge;
import com.df.sdk.DfSdk;
import com.selbera.app.AppConfig;
import com.fennevan.sdk.Sdk;
import com.umeng.analytics.game.UMGameAgent;

public class GameActivity extends NativeActivity implements DfSdk.AdListener
{
    private ViewGroup        mViewB, mBannerContainer;
    private static GameActivity _instance;

    static
    {
        // The native library must be loaded before any of the native methods declared below can be
        // called.
        System.loadLibrary("cocos2dcpp");
    }

    public static GameActivity getinstance()
    {
        return _instance;
    }

    /**
     * The exit confirmation needs onCreate to have run first, because _instance is only set there.
     */
    public static void exitGame() {
        Recharge.get().exitConfirm(_instance, new ExitListener() {
            @Override
            public void onExitGame() {
                _instance.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        _instance = this;

        // 保持常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Level 14 is the first API level that has SYSTEM_UI_FLAG_LOW_PROFILE.
        if (Build.VERSION.SDK_INT >= 14) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }

        DfSdk.addListener(this);

        // Recharge.get() picks its implementation on first use, so this call may also create the
        // singleton.
        Recharge.get().onCreate(this, AppConfig.getAppParams());
        Recharge.get().handleIntent(getIntent());

        UMGameAgent.init(this);

    }

    @Override
    protected void onDestroy()
    {
        com.df.sdk.AdCache.clearAds();
        // This unregisters the listener that onCreate registered, so the SDK keeps no reference to
        // a destroyed activity.
        DfSdk.removeListener(this);
        super.onDestroy();
    }


    @Override
    protected void onPause()
    {
        super.onPause();
        Sdk.get().onGamePause();
        UMGameAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // mBannerContainer is never assigned in this class, so it is null here.
        com.df.sdk.AdCache.cacheAds(this,mBannerContainer );


        UMGameAgent.onResume(this);
        Sdk.get().onGameResume();
    }



    /**
     * The pay screen answers the activity that started it, so its result goes on to Recharge.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        ((Recharge) Recharge.get()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRewardVideoReward()
    {
        onVideoReward();
    }

    @Override
    public void onRewardVideoReady()
    {
        onVideoReady();

    }

    @Override
    public void onInterstitialReady()
    {

    }

    @Override
    public void onBannerReady() {

    }

    /**
     * These are implemented in the cocos2dcpp library and forward ad video events to the game.
     */
    public native void onVideoReady();
    public native void onVideoReward();
}
