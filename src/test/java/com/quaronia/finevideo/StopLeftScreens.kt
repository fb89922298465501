package com.quaronia.finevideo

import android.view.WindowManagerGlobal
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric plugin for the tests: the windows that a test left open are stopped before the next test sets up, so that
 * a late answer reaching their views lays nothing out while the next test has no application yet.
 */
class StopLeftScreens : TestEnvironmentLifecyclePlugin {

    override fun onSetupApplicationState() {
        last?.let { windows ->
            val roots = WindowManagerGlobal::class.java.getDeclaredField("mRoots").apply { isAccessible = true }
            (roots.get(windows) as List<*>).filterNotNull().forEach { root ->
                root.javaClass.getDeclaredMethod("setWindowStopped", Boolean::class.java)
                    .apply { isAccessible = true }.invoke(root, true)
            }
        }
        last = WindowManagerGlobal.getInstance()
    }

    private companion object {
        var last: WindowManagerGlobal? = null
    }
}
