/*
 * Callback that delivers an integer type, a message string and a data string.
 */
package unnamed

interface StringResultCallback {
    fun onMessage(type: Int, msg: String, data: String)
}
