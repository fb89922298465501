package com.quaronia.finevideo.ui.fragment

import androidx.fragment.app.Fragment

/**
 * 我的页面：我的作品
 */
class CreationFragment : Fragment() {

    companion object {
        fun newInstance(): CreationFragment = CreationFragment()
    }
}
