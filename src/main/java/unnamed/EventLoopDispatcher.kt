/*
 * A dispatcher that counts its users in one packed Long and runs queued tasks one at a time from a
 * TaskDeque created on the first enqueue. Tasks are appended at the back and taken from the front,
 * so they run in FIFO order. Each incrementUseCount must be matched by a decrementUseCount with
 * the same unconfined flag, or the packed count drifts.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher

/**
 * 抽象事件循环协程分发器
 */
abstract class EventLoopDispatcher : CoroutineDispatcher() {
    /** 活跃协程数量（使用位掩码：低32位为普通计数，高32位为未受限计数） */
    var activeCount: Long = 0

    /** 计数归零时是否需要关闭（有过非未受限的使用者时为 true） */
    var shutdownRequested: Boolean = false

    /** 任务队列 */
    var eventQueue: TaskDeque<QueuedTask<*>>? = null

    /**
     * 分配新的协程（增加活跃计数）
     * @param unconfined 是否为未受限的协程
     */
    fun incrementUseCount(unconfined: Boolean = false) {
        // Example: one confined and one unconfined user give 1 + 0x100000000 = 4294967297, so
        // isActive and isUnconfinedLoopActive are both true.
        activeCount += getUseCountDelta(unconfined)
        if (!unconfined) {
            shutdownRequested = true
        }
    }

    /**
     * 处理下一个事件
     * @return 是否成功处理了事件
     */
    fun processNextEvent(): Boolean {
        val queue = eventQueue ?: return false
        val event = queue.pollFirst() ?: return false
        event.run()
        return true
    }

    /**
     * 获取下一个事件的延迟时间
     * @return 队列中有事件时返回 0，否则返回 Long.MAX_VALUE
     */
    open fun getNextEventTime(): Long {
        return eventQueue?.let {
            if (it.isEmptyQueue()) Long.MAX_VALUE else 0L
        } ?: Long.MAX_VALUE
    }

    /**
     * 将任务加入队列
     * @param task 待执行的任务
     */
    fun enqueue(task: QueuedTask<*>) {
        (eventQueue ?: TaskDeque<QueuedTask<*>>().also {
            eventQueue = it
        }).append(task)
    }

    /**
     * 减少活跃协程计数（释放协程）
     * @param unconfined 是否为未受限的协程
     */
    fun decrementUseCount(unconfined: Boolean = false) {
        activeCount -= getUseCountDelta(unconfined)
        // This class only ever sets shutdownRequested to true, so a loop that only unconfined
        // users have ever touched never reaches shutdown here.
        if (activeCount > 0) return // 仍有活跃协程
        if (shutdownRequested) shutdown() // 需要关闭时执行清理
    }

    /** 活跃协程计数增量（未受限的计入高32位） */
    fun getUseCountDelta(unconfined: Boolean): Long = if (unconfined) 0x100000000L else 1L

    /** 事件循环是否为空 */
    open fun isEventLoopEmpty(): Boolean = isQueueEmpty

    /**
     * 判断是否应该立即处理任务，默认返回 false
     */
    open fun shouldProcessImmediately(): Boolean = false

    /** 处理一个事件，返回下一个事件的延迟时间 */
    open val nextEventDelay: Long
        get() = if (processNextEvent()) 0 else Long.MAX_VALUE

    /** 清理资源（表示协程不再需要此调度器） */
    open fun shutdown() {}

    /** 是否有活跃的协程 */
    val isActive: Boolean
        get() = activeCount > 0

    /** 队列是否为空 */
    val isQueueEmpty: Boolean
        get() = eventQueue?.isEmptyQueue() ?: true

    /** 未受限的循环是否激活 */
    val isUnconfinedLoopActive: Boolean
        get() = activeCount >= getUseCountDelta(true)

    /**
     * Any parallelism that passes the check yields this same dispatcher.
     */
    final override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        // 检查参数有效性
        ParallelismUtils.checkParallelism(parallelism)
        // 单线程事件循环不支持并行，所以直接返回自身
        return this
    }
}
