package com.df.recharge;

public class RechargeManager {
    /**
     * A new MiRecharge is returned on every call; Recharge.get() caches the first one.
     */
    public static RechargeApi get() {
        return new MiRecharge();
    }
}
