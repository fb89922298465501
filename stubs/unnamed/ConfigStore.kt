/* Stand-in for an analytics SDK's store of configs by tag. No analytics SDK is in this build, so none is stored and a reset has nothing to clear. */
package unnamed

object ConfigStore {
    @JvmStatic
    fun getInstance(): ConfigStore = this

    fun reset(tag: String) {
    }
}
