/*
 * Pushes the icon ad container's first child down by 60% of the root height, so a 1000 px root
 * gives 600 px.
 */
package com.quaronia.finevideo.ui.activity

import kotlinx.coroutines.CoroutineScope

internal class IconAdShowedAction(
    private val activity: MainActivity
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Any exception is printed and swallowed.
        try {
            activity.binding.flIconAdContainer.getChildAt(0)?.translationY =
                activity.binding.root.height * 0.6f
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
