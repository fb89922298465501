package unnamed

/** First-in first-out queue of the event loop's tasks (EventLoopDispatcher). */
class TaskDeque<T : Any> {
    private val deque = ArrayDeque<T>()

    fun append(element: T) = deque.addLast(element)

    fun pollFirst(): T? = deque.removeFirstOrNull()

    fun isEmptyQueue(): Boolean = deque.isEmpty()
}
