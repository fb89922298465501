package unnamed

/**
 * MVP 的 Presenter：绑定它的 View
 */
interface BasePresenter<V> {
    fun attachView(view: V)
}
