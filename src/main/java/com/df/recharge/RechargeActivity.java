package com.df.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.df.recharge.wxpay.WxPayInfo;
import com.umeng.sdk.impl.DfLog;
import com.df.recharge.wxpay.WxPayLauncher;

import df.pay.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * This screen creates a server order and launches WeChat pay. When the user returns from the
 * payment app, it verifies the order and finishes with request code 888.
 */
public class RechargeActivity extends Activity {

    boolean orderCreated = false;
    boolean paused = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        orderCreated = false;
        paused = false;
        Intent intent = getIntent();
        if (intent != null) {
            requestOrder(this, intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The order is verified only after this activity has been paused, meaning the payment app
        // came to the front, and after the server has answered. If this check were missing, the
        // first onResume would verify before any payment had started.
        if (paused && orderCreated) {
            // The order id is stored only when the payment launch succeeded. If the launch failed,
            // a resume does nothing and the screen stays open.
            if (PayPrefs.contains("pay_sp_order_id")) {
                BaseRecharge.verifyOrder(this, new VerifyCallback() {
                    @Override
                    public void onVerified(boolean success,String code, String msg) {
                        finishWithResult(success, code, msg);
                    }
                });
            }
        }
        else {
            DfLog.error("onResume return ");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    private void requestOrder(final Context context, Intent intent) {
        final String desc = intent.getStringExtra("orderDesc");
        final HashMap<String, String> paramsData = new HashMap<String, String>();
        paramsData.put("version", "1.0");
        paramsData.put("orderAmount", intent.getStringExtra("orderAmount"));
        paramsData.put("orderDesc", desc);
        paramsData.put("orderTime",intent.getStringExtra("orderTime") );
        paramsData.put("flavor", intent.getStringExtra("flavor"));
        paramsData.put("appName", intent.getStringExtra("appName"));
        // If the permission or the id is unavailable, these values are sent as empty strings.
        paramsData.put("aid", DeviceInfo.getAndroidId(context)); // android id
        paramsData.put("imei", DeviceInfo.getIMEI(context)); // imei
        // One request per queue: the queue stops once it is answered, so its threads end.
        final RequestQueue q = Volley.newRequestQueue(context);
        StringRequest r = new StringRequest(Request.Method.POST,"https://api.payserver.example/v1/createOrder",//请求地址
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        q.stop();
                        try
                        {
                            JSONObject obj = new JSONObject(response);
                            if (obj.optInt("retCode", 0) == 1)
                            {
                                WxPayInfo payInfo = new WxPayInfo();
                                final String appId = obj.optString("appId");
                                PayPrefs.put("pay_sp_wx_appid", appId);
                                payInfo.appId = appId;
                                payInfo.partnerId = obj.optString("partnerId");
                                payInfo.prepayId = obj.optString("prepayId");
                                payInfo.nonceStr = obj.optString("nonceStr");
                                payInfo.timeStamp = obj.optString("timeStamp");
                                payInfo.pkg = obj.optString("package");
                                payInfo.sign = obj.optString("sign");

                                DfLog.debug("start wx pay");

                                WxPayLauncher launcher = new WxPayLauncher();
                                Bundle data = new Bundle();

                                payInfo.fillBundle(data);
                                // orderCreated is set true whether or not the launch succeeded.
                                boolean ret = launcher.launch(context, data);
                                if (!ret) {
                                    Toast.makeText(context, "支付发起失败，请稍候重试", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    PayPrefs.put("pay_sp_order_id", obj.optString("orderId"));
                                    PayPrefs.put("pay_sp_order_desc", desc);
                                }
                                orderCreated = true;
                            }
                            else {
                                Toast.makeText(context, obj.optString("errMsg", ""), Toast.LENGTH_SHORT).show();
                                // The returned retCode is passed back as errCode, for example "0"
                                // when the key is missing.
                                finishWithResult(false, obj.optInt("retCode", 0) + "", obj.optString("errMsg", ""));
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            finishWithResult(false, "jsonErr", e.toString());
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                q.stop();
                DfLog.error("err " + volleyError.toString());
                Toast.makeText(context, "服务器网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
                // "-404" marks a network or HTTP failure, not a rejection by the server.
                finishWithResult(false, "-404", volleyError.toString());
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

    private void finishWithResult(boolean success, String errCode, String errMsg) {
        Intent ret = new Intent();
        ret.putExtra("isSuccess", success);
        ret.putExtra("errCode", errCode);
        ret.putExtra("errMsg", errMsg);
        // The result code 888 is fixed; callers read success from the extras instead.
        setResult(888, ret);
        finish();
    }
}
