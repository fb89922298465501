// Stand-in for the WeChat open SDK's request base (com.tencent.mm.opensdk, not served): the transaction id.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
