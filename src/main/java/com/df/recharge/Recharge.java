package com.df.recharge;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.sdk.impl.DfLog;

import java.lang.reflect.Method;
import java.util.Map;

public class Recharge implements RechargeApi {
    protected static Application mContext;
    protected static Map<String, Object> sConfig;
    private static RechargeApi sRecharge;
    private static long mLastTime;

    /**
     * This loads RechargeManager by reflection on first use. If that class is absent or fails to
     * load, it falls back to this stub, which only says that payment is not supported.
     */
    public static RechargeApi get() {
        if(sRecharge == null) {
            try {
                Class cls = Class.forName("com.df.recharge.RechargeManager");
                Method m = cls.getMethod("get");
                sRecharge = (RechargeApi) m.invoke(null);
            }
            catch(Exception e) {
                DfLog.error("no recharge impl!");
            }
            if(sRecharge == null) {
                DfLog.error("use default recharge impl");
                sRecharge = new Recharge();
            }
        }
        return sRecharge;
    }

    @Override
    public void handleIntent(Intent intent) {
        // ignore
    }

    /**
     * The config must contain a Boolean "debuggable"; a missing value makes the unboxing throw.
     */
    @Override
    public void init(Application context, Map<String, Object> config){
        sConfig = config;
        mContext = context;
        DfLog.setEnable((Boolean) sConfig.get("debuggable"));
        PayPrefs.init(context, (String) sConfig.get("packageName"));
    }

    @Override
    public void onCreate(Activity activity, Map<String, Object> config) {
        // ignore
    }

    public void consumeLostOrder(){
        // ignore
    }

    public void checkOrder(OnCheckOrderListener listener) {
        if (listener != null)
            listener.onCheckOrderResult(false, "");
    }

    public boolean isSupport() {
        return false;
    }

    /**
     * This default reports failure with code "-1" after a toast; no payment is attempted.
     */
    public void recharge(Activity activity, int cents, String desc, OnRechargeListener listener) {
        Toast.makeText(
                activity,
                "对不起，该版本暂不支持", Toast.LENGTH_SHORT)
                .show();
        if (listener != null)
            listener.onFail("-1", "notSupport");
    }

    /**
     * Only a second call within 3000 ms of the previous one exits. Otherwise a hint toast is shown
     * and the clock restarts.
     */
    @Override
    public void exitConfirm(Activity activity, ExitListener listener) {
        long now = System.currentTimeMillis();
        if (now - mLastTime < 3000) {
            listener.onExitGame();
        }
        else {
            Toast.makeText(
                    activity,
                    "再按一次退出游戏", Toast.LENGTH_SHORT)
                    .show();
            mLastTime = now;
        }
    }

    public void onPause(Activity context) {
        // ignore
    }

    public void onStop(Activity context) {
        // ignore
    }

    public void onResume(Activity context) {
        // ignore
    }

    public void onDestroy(Activity context) {
        // ignore
    }


    public void onRestart(Activity context) {
        // ignore
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
