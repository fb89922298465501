/*
 * Read-only subscription plan. It holds the commodity id, name and property, unit price and
 * display texts. It also holds compliance copy, a raw config JSON string, an optional countdown, a
 * special tag, the payment channels and the agreement texts.
 */
package com.quaronia.finevideo.mvp.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP 订阅套餐：商品、价格文案、支付渠道与协议
 */
public class VIPSubscribePlanItem {
    private String commodityId;
    private String commodityName;
    private String commodityProperty;
    /**
     * A double, read back as-is; no rounding or formatting happens here.
     */
    private double unitPrice;
    private String showDoc;
    private String showDayAmountStr;
    private String showTotalAmountStr;
    private String complianceCopywrite;
    /**
     * Kept as a raw string; nothing here parses it.
     */
    private String configJson;
    /**
     * A boxed Integer that may be null; unboxing a null value into an int throws
     * NullPointerException.
     */
    private Integer countDown;
    private int specialTag;
    /**
     * Starts as an empty list, so getPayChannel is non-null unless deserialization writes null
     * into the field.
     */
    private List<PayChannel> payChannel = new ArrayList<>();
    /**
     * No default, so getAgreementDto returns null when the field is absent.
     */
    private AgreementDto agreementDto;

    public String getCommodityId() {
        return commodityId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getCommodityProperty() {
        return commodityProperty;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public String getShowDoc() {
        return showDoc;
    }

    public String getShowDayAmountStr() {
        return showDayAmountStr;
    }

    public String getShowTotalAmountStr() {
        return showTotalAmountStr;
    }

    public String getComplianceCopywrite() {
        return complianceCopywrite;
    }

    public String getConfigJson() {
        return configJson;
    }

    public Integer getCountDown() {
        return countDown;
    }

    public int getSpecialTag() {
        return specialTag;
    }

    public List<PayChannel> getPayChannel() {
        return payChannel;
    }

    public AgreementDto getAgreementDto() {
        return agreementDto;
    }
}
