package com.quaronia.finevideo.mvp.model.bean;

/**
 * 列表接口的返回：data 为分页列表
 */
public class HttpResultList<T> extends HttpResult<T> {
}
