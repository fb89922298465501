/*
 * Holds one Int count; @Keep stops code shrinking from renaming or removing it.
 */
package com.quaronia.finevideo.module.user.bean

import androidx.annotation.Keep

@Keep
data class UnLockByWatchAdDirectlyResponse(
    val userFreeMaterialNum: Int
)
