package com.df.recharge;

public interface OnRechargeListener {
    void onSuccess();
    void onFail(String errCode, String errMsg);
}
