/*
 * Callback interface that delivers a single boolean result.
 */
package unnamed

interface BooleanCallback {
    fun onResult(result: Boolean)
}
