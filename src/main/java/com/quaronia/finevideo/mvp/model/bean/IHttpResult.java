/*
 * Read view of a response: its business code and typed data.
 */
package com.quaronia.finevideo.mvp.model.bean;

/**
 * MVP 回调收到的接口结果：业务码和数据
 */
public interface IHttpResult<T> {
    int getCode();

    T getData();
}
