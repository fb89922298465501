/*
 * Exposes a fixed Version and builds a new Version object on every read.
 */
package unnamed

public object VersionInfo {
    public @JvmStatic
    val version: Version
        get() = Version(1, 7, 20)
}
