package com.xiaomi.hy.dj.purchase;

/**
 * Part of the stand-in for Xiaomi's pay SDK (see HyDJ): one purchase of a charge code.
 */
public class RepeatPurchase {
    private String cpUserInfo;
    private String cpOrderId;
    private String chargeCode;

    public void setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setChargeCode(String chargeCode) {
        this.chargeCode = chargeCode;
    }

    public String getChargeCode() {
        return chargeCode;
    }

    @Override
    public String toString() {
        return "order " + cpOrderId + " code " + chargeCode + " user " + cpUserInfo;
    }
}
