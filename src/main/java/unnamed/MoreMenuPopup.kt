package unnamed

import android.app.Activity
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

/**
 * 底部菜单弹窗（拍照 / 从相册选择 / 取消），同一时刻只显示一个
 */
class MoreMenuPopup private constructor() {

    fun interface OnMenuClickListener {
        fun onMenuClick(view: View)
    }

    private var popup: MenuWindow? = null

    /** 在 [activity] 上弹出菜单，点中拍照或相册时回调 [listener] */
    fun show(activity: Activity, anchorView: View, listener: OnMenuClickListener) {
        dismiss()
        popup = MenuWindow(activity, listener).also { it.showPopupWindow() }
    }

    fun dismiss() {
        popup?.let { if (it.isShowing) it.dismiss() }
        popup = null
    }

    private class MenuWindow(activity: Activity, private val listener: OnMenuClickListener) :
        BasePopupWindow(activity) {

        init {
            setContentView(createPopupById(R.layout.popup_more_menu))
            popupGravity = android.view.Gravity.BOTTOM
        }

        override fun onViewCreated(contentView: View) {
            super.onViewCreated(contentView)
            contentView.findViewById<View>(R.id.tv_take_photo).setOnClickListener { listener.onMenuClick(it) }
            contentView.findViewById<View>(R.id.tv_select_album).setOnClickListener { listener.onMenuClick(it) }
            contentView.findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        }

        override fun onCreateShowAnimation(): Animation =
            AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow()

        override fun onCreateDismissAnimation(): Animation =
            AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss()
    }

    companion object {
        private val instance = MoreMenuPopup()

        @JvmStatic
        fun getInstance(): MoreMenuPopup = instance
    }
}
