/*
 * Each call builds a new adapter over its own empty mutable list, so adapters never share backing
 * data.
 */
package com.quaronia.finevideo.module.detail.face

import com.quaronia.finevideo.module.detail.face.adapter.SelectedLocalFaceAdapter

internal object SelectedAdapterFactory : () -> SelectedLocalFaceAdapter {
    override fun invoke(): SelectedLocalFaceAdapter = SelectedLocalFaceAdapter(mutableListOf())
}
