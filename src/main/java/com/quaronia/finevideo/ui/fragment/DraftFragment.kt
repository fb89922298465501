package com.quaronia.finevideo.ui.fragment

import androidx.fragment.app.Fragment

/**
 * 我的页面：草稿
 */
class DraftFragment : Fragment() {

    companion object {
        fun newInstance(): DraftFragment = DraftFragment()
    }
}
