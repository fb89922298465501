package com.quaronia.finevideo.mvp.model.bean;

/**
 * MVP 回调收到的签到结果
 */
public interface IHttpResultSignIn<T> {
}
