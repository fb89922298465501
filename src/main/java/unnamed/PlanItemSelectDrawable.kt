/*
 * Card background with 8dp corners. Selected gives a light fill with a 1.5dp stroke; unselected
 * gives a grey fill with no stroke. The state is fixed when the drawable is built.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

/**
 * 会员套餐卡片背景：选中时金色描边浅金底，未选中时灰底
 */
class PlanItemSelectDrawable(selected: Boolean) : GradientDrawable() {

    init {
        cornerRadius = DensityUtils2.dp2px(8f).toFloat()
        if (selected) {
            setColor(Color.parseColor("#FFFFF7E8"))
            setStroke(DensityUtils2.dp2px(1.5f), Color.parseColor("#FFE5BB70"))
        } else {
            setColor(Color.parseColor("#FFF5F5F5"))
        }
    }
}
