/*
 * Reports whether the handler function object is an instance of the reified type T.
 */
package unnamed

inline fun <reified T : Any> ((Throwable) -> Unit).acceptsThrowable(): Boolean {
    return this is T
}
