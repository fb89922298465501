package com.quaronia.finevideo.base

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 底部弹窗基类：子类给出布局和主题，在 setupViews 里初始化视图；关闭时回调 DismissListener。
 */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment() {

    private var rootView: View? = null
    private var dismissListener: DismissListener? = null

    /** 弹窗主题，0 用默认主题 */
    open fun getThemeStyle(): Int = 0

    /** 弹窗展开的高度，0 用默认高度 */
    open fun getPeekHeight(): Int = 0

    abstract fun getLayoutId(): Int

    /** 视图创建后初始化 */
    abstract fun setupViews()

    abstract fun getPageTag(): String?

    abstract fun getPageSource(): String?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getThemeStyle() != 0) {
            setStyle(STYLE_NORMAL, getThemeStyle())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(getLayoutId(), container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onStart() {
        super.onStart()
        if (getPeekHeight() > 0) {
            (dialog as? BottomSheetDialog)?.behavior?.peekHeight = getPeekHeight()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.dismiss()
    }

    fun getRootView(): View? = rootView

    fun getHostActivity(): FragmentActivity? = activity

    fun setDismissListener(listener: DismissListener) {
        dismissListener = listener
    }

    /** 弹窗关闭回调 */
    abstract class DismissListener {
        abstract fun dismiss()
    }
}
