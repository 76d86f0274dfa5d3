package com.df.recharge;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.umeng.sdk.impl.DfLog;
import com.xiaomi.hy.dj.HyDJ;
import com.xiaomi.hy.dj.InitCallback;
import com.xiaomi.hy.dj.PayResultCallback;
import com.xiaomi.hy.dj.purchase.RepeatPurchase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class MiRecharge extends BaseRecharge {
    private static boolean sdkInitialized = false;
    private static Map<String, String> payCodes;

    @Override
    public void consumeLostOrder() {
        super.consumeLostOrder();
    }

    @Override
    public void checkOrder(OnCheckOrderListener listener) {
        if (checkPendingOrder(listener))
            return;
    }

    @Override
    public void init(Application context, Map<String, Object> config) {
        super.init(context, config);
        // payMapMi maps an order description to a Mi charge code, so every desc passed to recharge
        // needs an entry.
        payCodes = (HashMap<String, String>)config.get("payMapMi");
        HyDJ.init(context, (String)config.get("payAppIdMi"), (String)config.get("payAppKeyMi"), new InitCallback() {
            @Override
            public void onInitCompleted() {
                // Mi pay is refused until this callback has fired, because init runs
                // asynchronously.
                sdkInitialized = true;
                DfLog.error("mi pay sdk init ok.");
            }

            @Override
            public void onInitFail(String msg) {
                DfLog.error("mi sdk init fail. " + msg);
            }
        });
    }

    @Override
    public void recharge(Activity activity, int cents, String desc, OnRechargeListener listener) {
        boolean done = false;
        // Mi pay is tried first; WeChat through the server is the fallback when Mi pay is disabled
        // or not ready.
        if (isMiPayEnabled()) {
            done = startMiPay(activity, cents, desc, listener);
            if (done) {
                PayPrefs.put("pay_sp_order_desc", desc);
                // "f" marks a Mi order. checkPendingOrder only handles "w" orders, so Mi orders
                // are never rechecked.
                PayPrefs.put("pay_sp_pay_type", "f");
                return;
            }
        }

        if (isWxPayEnabled()) {
            openRechargeActivity(activity, cents, desc, listener);
            PayPrefs.put("pay_sp_order_desc", desc);
            PayPrefs.put("pay_sp_pay_type", "w");
            return;
        }
        Toast.makeText(
                activity,
                "支付暂不支持，请稍候再试", Toast.LENGTH_SHORT)
                .show();
    }


    private boolean startMiPay(Activity activity, int cents, String desc, OnRechargeListener listener) {
        if (!sdkInitialized) {
            DfLog.error("pay sdk not init");
            Toast.makeText(
                    activity,
                    "支付正在初始化，请稍候重试", Toast.LENGTH_SHORT)
                    .show();
            if (listener != null)
                listener.onFail("0", "sdk not init finish");
            return false;
        }

        HyDJ.getInstance().onMainActivityCreate(activity);
        RepeatPurchase repeatPurchase = new RepeatPurchase();
        Map<String, Object> userInfo = new HashMap<String, Object>();
        userInfo.put("appName", sConfig.get("appName"));
        userInfo.put("flavor", sConfig.get("flavor"));
        userInfo.put("vc", sConfig.get("versionCode"));
        String imei = DeviceInfo.getIMEI(activity); // imei
        String aid = DeviceInfo.getAndroidId(activity); // android id
        userInfo.put("imei", imei); // imei
        userInfo.put("aid", aid); // android id
        PackageManager pm = activity.getApplicationContext().getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo((String) sConfig.get("packageName"), PackageManager.GET_ACTIVITIES);
            // If the package is not found, installTime is left out.
            userInfo.put("installTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(info.firstInstallTime)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        repeatPurchase.setCpUserInfo(new JSONObject(userInfo).toString());
        // 设置CP订单号
        String cpOrderId = System.currentTimeMillis() + "" + new Random().nextInt(1000);
        repeatPurchase.setCpOrderId(cpOrderId);
        // An unmapped desc gives a null charge code.
        repeatPurchase.setChargeCode(payCodes.get(desc));
        HyDJ.getInstance().wxPay(activity, repeatPurchase, new PayResultCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                if (listener != null)
                    listener.onFail(errCode + "", errMsg);
            }

            @Override
            public void onSuccess(String msg) {
                if (listener != null)
                    listener.onSuccess();
            }
        });
        return true;
    }
}
