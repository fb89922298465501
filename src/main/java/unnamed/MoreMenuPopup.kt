/*
 * Keeps at most one bottom menu open through a shared instance that remembers the window it last
 * opened. Each show or showMenu call first dismisses that window and then builds a new MenuWindow.
 * MenuWindow inflates the given layout and slides it in from the bottom. In onViewCreated it sends
 * clicks on a fixed set of ids to its click lambda, and Cancel closes it. Each show variant then
 * does its own wiring on the content view, such as the rotate seek bar, item visibility or
 * per-item handlers, and only then calls showPopupWindow.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.view.animation.Animation
import android.widget.SeekBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.DiyTemplateItem
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

/**
 * 底部菜单弹窗（拍照 / 从相册选择 / 取消；作品的做同款 / 删除 / 导出 / 取消），同一时刻只显示一个
 */
class MoreMenuPopup private constructor() {

    /** 图片编辑菜单：旋转刻度（0 居中）、复位、水平/垂直翻转、旋转 90 度、换图、收起 */
    interface OnMenuClickListener {
        fun onDismiss()
        fun onRotateProgressChanged(progress: Int)
        fun onReset()
        fun onFlipHorizontal()
        fun onRotate90()
        fun onFlipVertical()
        fun onImageClick()
    }

    /**
     * The window opened by the latest show call. Every show replaces it, and dismiss sets it back
     * to null.
     */
    private var popup: MenuWindow? = null

    /** 在 [activity] 上弹出菜单，点中拍照或相册时回调 [listener] */
    fun show(activity: Activity, anchorView: View, listener: (View) -> Unit) {
        // Closes any menu that is already open before the reference is overwritten, so an earlier
        // window is never left showing with no handle to close it.
        dismiss()
        // The listener gets the clicked view itself, so the caller tells photo and album apart by
        // view id.
        popup = MenuWindow(activity, R.layout.popup_more_menu, listener).also { it.showPopupWindow() }
    }

    /** 在 [activity] 上弹出图片编辑菜单，拖动旋转刻度和点中各项时回调 [listener] */
    fun show(activity: Activity, anchorView: View, listener: OnMenuClickListener) {
        dismiss()
        // Turns the clicked view's id into the matching listener method; ids not listed here do
        // nothing.
        popup = MenuWindow(activity, R.layout.popup_image_edit_menu) { view ->
            when (view.id) {
                R.id.tv_reset -> listener.onReset()
                R.id.tv_flip_horizontal -> listener.onFlipHorizontal()
                R.id.tv_rotate_90 -> listener.onRotate90()
                R.id.tv_flip_vertical -> listener.onFlipVertical()
                R.id.tv_replace_image -> listener.onImageClick()
            }
        }.also { window ->
            window.contentView.findViewById<SeekBar>(R.id.sb_rotate).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Only drags by the user are forwarded, so setting the progress from code does not
                // fire onRotateProgressChanged.
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    if (fromUser) listener.onRotateProgressChanged(progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
            // Sends Cancel to listener.onDismiss. A View holds a single click listener, so this
            // one replaces whatever was set on tv_cancel before.
            window.contentView.findViewById<View>(R.id.tv_cancel).setOnClickListener { listener.onDismiss() }
            // Shown only after the seek bar and Cancel are wired, so no early touch is missed.
            window.showPopupWindow()
        }
    }

    /** 作品的菜单：预览时可以做同款，刚做好的作品已存进相册、不再导出 */
    fun show(
        activity: Activity, anchorView: View, previewMode: Boolean, justMade: Boolean,
        makeSame: () -> Unit, delete: () -> Unit, export: () -> Unit
    ) {
        dismiss()
        // Item clicks only call the matching lambda; the window stays open unless that lambda
        // closes it.
        popup = MenuWindow(activity, R.layout.popup_completed_more) { view ->
            when (view.id) {
                R.id.tv_make_same -> makeSame()
                R.id.tv_delete -> delete()
                R.id.tv_export -> export()
            }
        }.also { window ->
            window.contentView.findViewById<View>(R.id.tv_make_same).visibility = if (previewMode) View.VISIBLE else View.GONE
            // Example: previewMode true and justMade true show "make same" and hide export; both
            // false hide "make same" and show export.
            window.contentView.findViewById<View>(R.id.tv_export).visibility = if (justMade) View.GONE else View.VISIBLE
            window.showPopupWindow()
        }
    }

    /** 模板的菜单：编辑、保存到相册、发到微信、发到 QQ，点中后带着第 [position] 个模板回调 [listener] */
    fun showMenu(activity: Activity, anchorView: View, items: List<DiyTemplateItem>, position: Int, listener: TemplateMenuListener) {
        dismiss()
        // A position outside the list gives null instead of throwing, and the listener methods
        // accept a null item.
        val item = items.getOrNull(position)
        // The click lambda is empty because each item in this layout gets its own listener below.
        popup = MenuWindow(activity, R.layout.popup_template_menu) {}.also { window ->
            mapOf<Int, (DiyTemplateItem?) -> Unit>(
                R.id.tv_edit to listener::onEditTemplate, R.id.tv_save to listener::onSaveVideo,
                R.id.tv_share_wechat to listener::onShareWithSystem, R.id.tv_share_qq to listener::onShareToQQ
            ).forEach { (id, action) ->
                window.contentView.findViewById<View>(id).setOnClickListener {
                    // Dismisses before running the action, so the reference is already cleared if
                    // the action opens another menu.
                    dismiss()
                    action(item)
                }
            }
            window.showPopupWindow()
        }
    }

    /**
     * Calls dismiss only on a window that is still showing, but always drops the reference.
     */
    fun dismiss() {
        popup?.let { if (it.isShowing) it.dismiss() }
        popup = null
    }

    /** 本地图片作品的菜单：做同款、删除，第三项（导出位）为“找不到作品”的帮助 */
    fun show(
        activity: Activity, anchorView: View, previewMode: Boolean, makeSame: View.OnClickListener,
        delete: View.OnClickListener, help: View.OnClickListener
    ) = show(activity, anchorView, previewMode, false, { makeSame.onClick(anchorView) },
        { delete.onClick(anchorView) }, { help.onClick(anchorView) })

    /**
     * Bottom popup that inflates layout and forwards clicks on known item ids to listener.
     */
    private class MenuWindow(activity: Activity, layout: Int, private val listener: (View) -> Unit) :
        BasePopupWindow(activity) {

        init {
            setContentView(createPopupById(layout))
            popupGravity = android.view.Gravity.BOTTOM
        }

        override fun onViewCreated(contentView: View) {
            super.onViewCreated(contentView)
            // One id list serves every layout. findViewById returns null for ids that are not in
            // the current layout, and ?. skips them.
            listOf(R.id.tv_take_photo, R.id.tv_select_album, R.id.tv_make_same, R.id.tv_delete, R.id.tv_export,
                R.id.tv_reset, R.id.tv_flip_horizontal, R.id.tv_rotate_90, R.id.tv_flip_vertical, R.id.tv_replace_image).forEach { id ->
                contentView.findViewById<View>(id)?.setOnClickListener { listener(it) }
            }
            // Every layout used here must contain tv_cancel, or findViewById returns null and this
            // line throws.
            contentView.findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        }

        // Slides in from the bottom; the dismiss animation below slides it back out.
        override fun onCreateShowAnimation(): Animation =
            AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow()

        override fun onCreateDismissAnimation(): Animation =
            AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss()
    }

    companion object {
        /**
         * A single shared object, so every caller works on the same popup reference.
         */
        private val instance = MoreMenuPopup()

        @JvmStatic
        fun getInstance(): MoreMenuPopup = instance
    }
}
