/*
 * Cancellation handler that passes its slot index to segment.onCancellation; invoke and handle do
 * the same thing.
 */
package unnamed

class CancelSemaphoreAcquisitionHandler(
    private val segment: SemaphoreSegment,
    private val index: Int,
) : CancelHandler() {
    override fun invoke(cause: Throwable?) = segment.onCancellation(index)
    override fun handle(cause: Throwable?) = invoke(cause)
    override fun toString(): String = "CancelSemaphoreAcquisitionHandler[$segment, $index]"
}
