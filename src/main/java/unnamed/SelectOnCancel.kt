/*
 * A handler node that, when invoked, starts block with the select's completion unless the select
 * is already selected.
 */
package unnamed

import kotlin.coroutines.Continuation

class SelectOnCancel<R>(
    @JvmField val select: SelectBuilder<R>,
    @JvmField val block: (Continuation<R>) -> Any,
) : HandlerNode() {
    override fun invoke(e: Throwable?) {
        if (!select.isSelected) SuspendBlocks.start(block, select.completion)
    }
}
