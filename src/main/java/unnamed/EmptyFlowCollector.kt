package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * 空的 FlowCollector 实现
 */
object EmptyFlowCollector : FlowCollector<Any?> {
    /**
     * Returns at once and discards every value, so collecting into it only drives the upstream
     * flow.
     */
    override suspend fun emit(value: Any?) {
        // 什么也不做
    }
}
