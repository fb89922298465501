/*
 * Read-only holder for a plan's first-purchase and renewal texts; it has no setters.
 */
package com.quaronia.finevideo.mvp.model.bean;

/**
 * 套餐的订阅规则文案
 */
public class AgreementDto {
    private String firstPurchaseStr;
    private String signRenewStr;

    public String getFirstPurchaseStr() {
        return firstPurchaseStr;
    }

    public String getSignRenewStr() {
        return signRenewStr;
    }
}
