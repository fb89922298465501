/*
 * Shows only the shared empty-list layout and holds no data, state or listeners.
 */
package com.quaronia.finevideo.ui.fragment

import androidx.fragment.app.Fragment
import com.quaronia.finevideo.R

/**
 * 我的页面：草稿。没有页面保存草稿（DraftTemplate 没有字段，也没有写入它的地方），所以这里只有空页面
 */
class DraftFragment : Fragment(R.layout.layout_mine_child_common_empty) {

    companion object {
        fun newInstance(): DraftFragment = DraftFragment()
    }
}
