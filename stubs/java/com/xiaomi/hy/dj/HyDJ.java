package com.xiaomi.hy.dj;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.hy.dj.purchase.RepeatPurchase;

/**
 * Stand-in for Xiaomi's pay SDK, a billing service that can't be had here. init completes on the
 * main looper when both ids are given; a purchase without a charge code is refused, and every
 * other purchase is answered unpaid unless a test's own call has set the stand-in to pay.
 */
public class HyDJ {
    private static HyDJ sInstance;
    private static boolean sPays;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Application app, String appId, String appKey, final InitCallback callback) {
        final boolean ok = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
        getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onInitCompleted();
                } else {
                    callback.onInitFail("app id and app key are needed");
                }
            }
        });
    }

    public static HyDJ getInstance() {
        if (sInstance == null) {
            sInstance = new HyDJ();
        }
        return sInstance;
    }

    /**
     * For tests only: whether the next purchases are paid.
     */
    public static void setPaysForTest(boolean pays) {
        sPays = pays;
    }

    public void onMainActivityCreate(Activity activity) {
        Log.d("HyDJ", "main activity " + activity.getClass().getName());
    }

    public void wxPay(Activity activity, final RepeatPurchase purchase, final PayResultCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("HyDJ", "pay " + purchase);
                if (TextUtils.isEmpty(purchase.getChargeCode())) {
                    callback.onError(-1, "no charge code");
                } else if (sPays) {
                    callback.onSuccess("paid");
                } else {
                    callback.onError(-18006, "not paid");
                }
            }
        });
    }
}
