/*
 * Generic response envelope with public fields. Callers can fill it directly as well as read it
 * through the getters.
 */
package com.quaronia.finevideo.mvp.model.bean;

/**
 * 接口返回的统一结构：code 为 0 表示成功，data 为业务数据
 */
public class HttpResult<T> implements IHttpResult<T> {
    public int code;
    public String message;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
