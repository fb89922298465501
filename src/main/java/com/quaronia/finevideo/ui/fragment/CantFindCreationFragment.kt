/*
 * Shows a static help page whose content lives entirely in its layout; newInstance creates it with
 * no arguments.
 */
package com.quaronia.finevideo.ui.fragment

import androidx.fragment.app.Fragment
import com.quaronia.finevideo.R

/**
 * 找不到作品时的说明：作品存在相册里
 */
class CantFindCreationFragment : Fragment(R.layout.fragment_cant_find_creation) {

    companion object {
        fun newInstance(): CantFindCreationFragment = CantFindCreationFragment()
    }
}
