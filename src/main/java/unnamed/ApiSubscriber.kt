/*
 * Subclasses get the response of type T in onSuccess; no failure callback is declared here.
 */
package unnamed

/**
 * 接口请求的结果回调，T 为返回数据的类型
 */
abstract class ApiSubscriber<T> {
    abstract fun onSuccess(result: T)
}
