package com.quaronia.finevideo.ui.widget.tablayout

import android.content.Context
import android.util.AttributeSet

/**
 * 页面顶部的分类标签栏
 */
class TabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    com.google.android.material.tabs.TabLayout(context, attrs)
