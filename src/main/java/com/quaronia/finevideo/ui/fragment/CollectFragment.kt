package com.quaronia.finevideo.ui.fragment

import androidx.fragment.app.Fragment

/**
 * 我的页面：收藏
 */
class CollectFragment : Fragment() {

    companion object {
        fun newInstance(): CollectFragment = CollectFragment()
    }
}
