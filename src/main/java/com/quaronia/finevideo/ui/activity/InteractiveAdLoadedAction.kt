/*
 * Waits two seconds, then shows the activity's interactiveAdHelper if it is set. Cancelling the
 * coroutine during the wait skips the show.
 */
package com.quaronia.finevideo.ui.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class InteractiveAdLoadedAction(
    private val activity: MainActivity
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        delay(2000)
        activity.interactiveAdHelper?.show(activity)
    }
}
