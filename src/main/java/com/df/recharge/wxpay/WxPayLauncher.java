package com.df.recharge.wxpay;

import android.content.Context;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayLauncher {
    /**
     * Sends the pay request to WeChat; false when WeChat did not take it (none installed, say).
     */
    public boolean launch(Context context, Bundle data) {
        PayReq req = new PayReq();
        req.appId = data.getString("appId");
        req.partnerId = data.getString("partnerId");
        req.prepayId = data.getString("prepayId");
        req.nonceStr = data.getString("nonceStr");
        req.timeStamp = data.getString("timeStamp");
        req.packageValue = data.getString("pkg");
        req.sign = data.getString("sign");
        IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
        api.registerApp(req.appId);
        return api.sendReq(req);
    }
}
