package com.df.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fennevan.sdk.Sdk;
import com.umeng.sdk.impl.DfLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseRecharge extends Recharge {
    protected static OnRechargeListener rechargeListener;

    // recharge by wx
    @Override
    public void recharge(Activity activity, int cents, String desc, OnRechargeListener listener) {
        if (isWxPayEnabled()) {
            openRechargeActivity(activity, cents, desc, listener);
            PayPrefs.put("pay_sp_order_desc", desc);
            PayPrefs.put("pay_sp_pay_type", "w");
            return;
        }
        Toast.makeText(
                activity,
                "对不起，该版本暂不支持", Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * The listener is kept in a static field because the result comes back later through
     * onActivityResult with request code 999.
     */
    protected void openRechargeActivity(Activity activity, int cents, String desc, OnRechargeListener listener) {
        rechargeListener = listener;
        Intent intent = new Intent(activity, RechargeActivity.class);
        intent.setAction("recharge");
        intent.putExtra("orderAmount", cents + "");
        intent.putExtra("orderDesc", desc);
        intent.putExtra("orderTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        intent.putExtra("flavor", (String)sConfig.get("flavor") );
        intent.putExtra("appName", (String)sConfig.get("appName") );
        intent.putExtra("app", ((String)sConfig.get("lcClassName")) );
        activity.startActivityForResult(intent, 999);
    }

    @Override
    public void checkOrder(OnCheckOrderListener listener) {
        checkPendingOrder(listener);
    }

    @Override
    public void consumeLostOrder(){
        PayPrefs.remove("pay_sp_order_id");
    }

    protected boolean checkPendingOrder(final OnCheckOrderListener listener) {
        // Orders without a type, or with the Mi type "f", return false so that the subclass can
        // handle them.
        String payType = (String) PayPrefs.get("pay_sp_pay_type", "");
        if ("w".equals(payType)) {
            if (PayPrefs.contains("pay_sp_order_id")) {
                verifyOrder(mContext, new VerifyCallback() {
                    @Override
                    public void onVerified(boolean isSuccessful, String code, String msg) {
                        // On success, the stored order description is reported so the game can
                        // grant that item.
                        listener.onCheckOrderResult(isSuccessful, isSuccessful ? (String)PayPrefs.get("pay_sp_order_desc", "") : "");
                    }
                });
            }
            else {
                listener.onCheckOrderResult(false, "");
            }
            return true;
        }
        return false;
    }

    protected boolean isWxPayEnabled() {
        JSONObject obj = Sdk.get().getConfig();
        if (obj != null) {
            obj = obj.optJSONObject("pc");
            if (obj != null) {
                // A missing remote config or "pc" section counts as disabled.
                int ew = obj.optInt("ew", 0);
                return ew == 1;
            }
        }
        return false;
    }

    protected boolean isMiPayEnabled() {
        JSONObject obj = Sdk.get().getConfig();
        if (obj != null) {
            obj = obj.optJSONObject("pc");
            if (obj != null) {
                int ef = obj.optInt("ef", 0);
                return ef == 1;
            }
        }
        // This throws if lcClassName is absent. "kom" enables Mi pay only when no remote "pc"
        // config exists.
        if (sConfig.get("lcClassName").equals("kom")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isSupport() {
        JSONObject obj = Sdk.get().getConfig();
        if (obj != null) {
            obj = obj.optJSONObject("pc");
            if (obj != null) {
                int ef = obj.optInt("ef", 0);
                int ew = obj.optInt("ew", 0);
                // Payment is supported if either channel flag equals 1.
                boolean ret = ef == 1 || ew == 1;
                DfLog.debug("recharge enabled: " + ret);
                return ret;
            }
        }
        if (sConfig.get("lcClassName").equals("kom")) {
            return true;
        }
        DfLog.debug("recharge not enabled");
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 999) {
            // The pending order id is cleared whenever the pay screen returns, so later
            // checkPendingOrder calls report false.
            PayPrefs.remove("pay_sp_order_id");
            if (rechargeListener != null) {
                if (data != null) {
                    boolean isSuccess = data.getBooleanExtra("isSuccess", false);
                    if (isSuccess)
                        rechargeListener.onSuccess();
                    else {
                        String errcode = data.getStringExtra("errCode");
                        String errmsg = data.getStringExtra("errMsg");
                        rechargeListener.onFail(errcode, errmsg);
                    }
                }
                else {
                    // A null result intent, for example after a back press, is reported with code
                    // "-99".
                    rechargeListener.onFail("-99", "unknown");
                }
            }
        }
    }

    public static void verifyOrder(final Context context, final VerifyCallback callback) {
        DfLog.debugCaller();
        final HashMap<String, String> paramsData = new HashMap<String, String>();
        // When no order id is stored, an empty oid is sent.
        paramsData.put("oid", (String) PayPrefs.get("pay_sp_order_id", ""));
        paramsData.put("aid", DeviceInfo.getAndroidId(context)); // android id
        paramsData.put("imei", DeviceInfo.getIMEI(context)); // imei
        // One request per queue: the queue stops once it is answered, so its threads end.
        final RequestQueue q = Volley.newRequestQueue(context);
        StringRequest r = new StringRequest(Request.Method.POST,"https://api.payserver.example/v1/verifyOrder",//请求地址
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        q.stop();
                        try
                        {
                            JSONObject obj = new JSONObject(response);
                            if (obj.optInt("retCode", 0) == 1)
                            {
                                callback.onVerified(true, "", "");
                            }
                            else {
                                callback.onVerified(false, obj.optString("retCode", ""), obj.optString("errMsg", ""));
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            // "netErr" is also used for responses that cannot be parsed.
                            callback.onVerified(false, "netErr", e.toString());
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                q.stop();
                DfLog.error("err " + volleyError.getMessage());
                callback.onVerified(false, "netErr", volleyError.toString());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return paramsData;
            }
        };
        q.add(r);
        q.start();
    }
}
