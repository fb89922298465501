/* Stand-in for SmartRefreshLayout 1.x RefreshLayout: the layout a refresh listener is told about. */
package com.scwang.smartrefresh.layout.api

interface RefreshLayout {
    fun finishRefresh(): RefreshLayout
}
