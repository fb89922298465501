/* Stand-in for the ad SDK's ad error. */
package unnamed

class AdError(private val code: Int, private val message: String) {
    fun errorCode(): Int = code

    fun errorMessage(): String = message
}
