/*
 * Checks once, at initialization, whether the Android Build class can be loaded.
 */
package unnamed

@JvmField
val ANDROID_BUILD_PRESENT: Boolean =
    runCatching { Class.forName("android.os.Build") }.isSuccess

fun isAndroidBuildPresent(): Boolean = ANDROID_BUILD_PRESENT
