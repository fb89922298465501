/*
 * A rounded rectangle with 24 px corners whose fill and stroke are set once from the selected flag
 * at construction, so showing the other state needs a new instance.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

/**
 * 全屏会员页套餐项的边框：选中时金色粗边，未选中时浅色细边
 */
class FullPagePlanItemSelectDrawable(selected: Boolean) : GradientDrawable() {
    init {
        cornerRadius = 24f
        if (selected) {
            setColor(Color.parseColor("#33E5BB70"))
            setStroke(4, Color.parseColor("#FFE5BB70"))
        } else {
            setColor(Color.TRANSPARENT)
            setStroke(2, Color.parseColor("#33FFFFFF"))
        }
    }
}
