/* Stand-in for LitePal's SaveCallback. */
package org.litepal.crud.callback

fun interface SaveCallback {
    fun onFinish(success: Boolean)
}
