/*
 * Each method receives the template at the menu's position, or null when that position was outside
 * the list.
 */
package unnamed

import com.quaronia.finevideo.mvp.model.bean.DiyTemplateItem

/**
 * 模板菜单（MoreMenuPopup.showMenu）的选项回调
 */
interface TemplateMenuListener {
    fun onSaveVideo(item: DiyTemplateItem?)

    fun onEditTemplate(item: DiyTemplateItem?)

    fun onShareWithSystem(item: DiyTemplateItem?)

    fun onShareToQQ(item: DiyTemplateItem?)
}
