package unnamed

import android.app.Activity

/**
 * 网页页面创建时的初始化。
 */
class PageInitializer(private val activity: Activity)
