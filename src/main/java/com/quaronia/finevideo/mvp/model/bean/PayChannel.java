/*
 * Holds one payment channel code, read-only and 0 when not set.
 */
package com.quaronia.finevideo.mvp.model.bean;

/**
 * 套餐支持的支付渠道：1 微信，2 支付宝
 */
public class PayChannel {
    private int channelCode;

    public int getChannelCode() {
        return channelCode;
    }
}
