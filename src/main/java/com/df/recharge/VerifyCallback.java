package com.df.recharge;

public interface VerifyCallback {
    void onVerified(boolean isSuccessful, String code, String msg);
}
