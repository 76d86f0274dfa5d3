/*
 * Launch screen base. It asks for three runtime permissions, then after the answer refreshes the
 * config and loads the "s" splash ad, and finally opens the activity that a subclass names in
 * getTargetClass. Message 10 on a main-thread Handler is a fallback timer: 3500 ms from the start
 * of loading, reset to 3000 ms once the ad loads, and cancelled when it shows. After that, skip,
 * timeout and failure callbacks are the way on to the next screen.
 */
package com.fennevan.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.FrameLayout;

import com.fennevan.sdk.SimpleSdkListener;
import com.fennevan.sdk.Sdk;
import com.umeng.sdk.R;
import com.umeng.sdk.impl.DfLog;
import com.umeng.sdk.impl.SdkApplication;

public class SplashBaseActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Bound to the main looper, so launchMain runs on the UI thread even when the timer fires it;
     * messages other than 10 are left unhandled.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 10) {
                DfLog.debugCaller();
                launchMain();
                return true;
            }
            return false;
        }
    });

    /**
     * Returns null here; subclasses override it to name the activity that launchMain starts.
     */
    protected Class<?> getTargetClass() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_main_df);

        String[] requestPerm = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        // The request code 1024 is matched in onRequestPermissionsResult. Loading goes on whether
        // each permission was granted or denied.
        ActivityCompat.requestPermissions(this, requestPerm, 1024);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1024) {
            DfLog.debug("onRequestPermissionsResult");
            ((SdkApplication) getApplication()).requestConfigRefresh();
            loadSplashAd();
        }
    }

    private void loadSplashAd() {
        // Starts the fallback before loading, so a load that never calls back still leads on after
        // 3.5 s.
        mHandler.sendEmptyMessageDelayed(10, 3500);
        View container = findViewById(R.id.sp_layout);
        String spId = "s";
        Sdk.get().loadSplash(this, spId, (FrameLayout) container, new SimpleSdkListener() {
            @Override
            public void onSplashLoaded() {
                // The timer may already have moved on and finished the activity; showing an ad
                // then would be pointless.
                if (isFinishing()) {
                    return;
                }
                Sdk.get().showSplash(spId);
                // Passing null clears every pending message, so the 3500 ms timer is swapped for a
                // fresh 3000 ms one.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(10, 3000);
            }

            @Override
            public void onSplashShow() {
                // Once the ad is showing no timer stays pending; leaving now relies on the skip or
                // timeout callback.
                mHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onSplashLoadFailed(String errorCode) {
                launchMain();
            }

            @Override
            public void onSplashSkip() {
                launchMain();
            }

            @Override
            public void onSplashTimeOver() {
                launchMain();
            }
        });
    }

    private void launchMain() {
        // Runs once: the timer and the ad's callbacks may each call it, and finish() marks the
        // first call; pending timers are cancelled as well.
        if (isFinishing()) {
            return;
        }
        mHandler.removeCallbacksAndMessages(null);
        finish();
        startActivity(new Intent(SplashBaseActivity.this, getTargetClass()));
        overridePendingTransition(0, 0);
    }
}
