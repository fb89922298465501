/*
 * A bottom sheet that slides up with four share targets and a cancel button. Each target dismisses
 * the sheet and passes one of the SHARE_ constants to the listener; cancel only dismisses it. show
 * and showDialog both just open the sheet.
 */
package com.quaronia.finevideo.ui.widget.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogTemplatePreviewShareBinding
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

/**
 * 预览页分享弹窗：选择分享平台后把平台编号交给 [ShareActionListener]
 */
class TemplatePreviewShareDialog(
    context: Context,
    private val listener: ShareActionListener
) : BasePopupWindow(context) {

    interface ShareActionListener {
        fun onShareResult(shareType: Int)
    }

    private lateinit var binding: DialogTemplatePreviewShareBinding

    init {
        setContentView(createPopupById(R.layout.dialog_template_preview_share))
        // Bottom gravity, together with the bottom-in and bottom-out animations, makes the sheet
        // rise from and sink back to the screen edge.
        setPopupGravity(Gravity.BOTTOM)
        setPopupFadeEnable(true)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogTemplatePreviewShareBinding.bind(contentView)
        binding.tvShareWechat.setOnClickListener { onShare(SHARE_WECHAT) }
        binding.tvShareMoments.setOnClickListener { onShare(SHARE_MOMENTS) }
        binding.tvShareQq.setOnClickListener { onShare(SHARE_QQ) }
        binding.tvShareMore.setOnClickListener { onShare(SHARE_SYSTEM) }
        binding.tvCancel.setOnClickListener { dismiss() }
    }

    private fun onShare(shareType: Int) {
        dismiss()
        // The listener is called after dismiss, so the sheet is already sliding down when the
        // share action starts.
        listener.onShareResult(shareType)
    }

    fun showDialog() = showPopupWindow()

    fun show() = showDialog()

    override fun onCreateShowAnimation(): Animation =
        AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow()

    override fun onCreateDismissAnimation(): Animation =
        AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss()

    /**
     * Values passed to onShareResult, one per share button.
     */
    companion object {
        const val SHARE_WECHAT = 2001
        const val SHARE_MOMENTS = 2002
        const val SHARE_QQ = 2005
        const val SHARE_SYSTEM = 2008
    }
}
