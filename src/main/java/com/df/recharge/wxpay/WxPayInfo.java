package com.df.recharge.wxpay;

import android.os.Bundle;

/**
 * The WeChat pay order that the pay server made, as WxPayLauncher reads it back from a Bundle.
 */
public class WxPayInfo {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String pkg;
    public String sign;

    public void fillBundle(Bundle data) {
        data.putString("appId", appId);
        data.putString("partnerId", partnerId);
        data.putString("prepayId", prepayId);
        data.putString("nonceStr", nonceStr);
        data.putString("timeStamp", timeStamp);
        data.putString("pkg", pkg);
        data.putString("sign", sign);
    }
}
