package unnamed

/**
 * MVP 的 View：接收要提示的消息
 */
interface BaseView {
    fun onMessage(message: String)
}
