package com.quaronia.finevideo.mvp.model.bean;

import java.util.ArrayList;

/**
 * VIP 订阅套餐列表
 */
public class VIPSubscribePlanResponse extends ArrayList<VIPSubscribePlanItem> {
}
