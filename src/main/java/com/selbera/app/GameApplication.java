/*
 * Runs SdkApplication setup in every process. Only in the main process does it then set up
 * SdkHelper, the ad SDK, Recharge and android.deamon Sdk, giving the first two the same AppConfig
 * map.
 */
package com.selbera.app;

import android.app.ActivityManager;
import android.content.Context;
import android.deamon.sdk.Sdk;

import com.df.recharge.Recharge;
import com.df.sdk.SdkHelper;
import com.selbera.base.BuildConfig;
import com.umeng.sdk.impl.SdkApplication;

import java.util.List;

public class GameApplication extends SdkApplication {
    /**
     * Finds this pid among the running processes and compares its name with APPLICATION_ID. A null
     * list or no match gives false, which skips all the SDK setup.
     */
    private boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = mActivityManager.getRunningAppProcesses();
        if (runningAppProcessInfos != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfos) {
                if (appProcess.pid == pid) {
                    return appProcess.processName.equals(BuildConfig.APPLICATION_ID);
                }
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (!isMainProcess()) {
            return;
        }
        SdkHelper.init(this);

        initSdk(AppConfig.getAppParams());
        Recharge.get().init(this, AppConfig.getAppParams());

        Sdk.init(this);
    }
}
