/*
 * A FrameLayout that adds itself to the given container when constructed, at full width and
 * wrap-content height, and implements AdInteractionListener. Callers must not add it to a parent
 * again.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 列表里信息流广告的自渲染内容视图：占满列表项的广告容器
 */
class AdContentView(context: Context, container: ViewGroup) : FrameLayout(context), AdInteractionListener {
    init {
        container.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
