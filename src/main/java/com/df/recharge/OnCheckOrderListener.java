package com.df.recharge;

/**
 * desc is the paid order's description, or "" when nothing was paid.
 */
public interface OnCheckOrderListener {
    void onCheckOrderResult(boolean success, String desc);
}
