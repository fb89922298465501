package com.quaronia.finevideo.module.preview

import android.content.Context
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogTemplatePreviewRetainBinding
import razerdp.basepopup.BasePopupWindow
import unnamed.AnalyticsTracker
import unnamed.AnimationFactory
import unnamed.AnimationRes
import unnamed.StringDecoder

/**
 * 模板预览挽留对话框
 *
 * @param onGiveUpClicked 放弃回调
 * @param onSaveClicked   保存回调
 */
class TemplatePreviewRetainDialog(
    context: Context,
    val onGiveUpClicked: () -> Unit,
    val onSaveClicked: () -> Unit,
) : BasePopupWindow(context) {

    private lateinit var binding: DialogTemplatePreviewRetainBinding
    // 埋点参数
    private var trackSource: String = StringDecoder.decode("", "")

    init {
        g(JA5(R.layout.dialog_template_preview_retain))
        K(false)
        iJQ(false)
        M(true)
    }

    override fun O0G(contentView: View) {
        super.O0G(contentView)
        binding = DialogTemplatePreviewRetainBinding.bind(contentView)
        binding.tvBtnGiveUp.setOnClickListener {
            AnalyticsTracker.trackClick(trackSource, binding.tvBtnGiveUp.text.toString(), "")
            onGiveUpClicked()
            YrZC()
        }
        binding.tvBtnSave.setOnClickListener {
            AnalyticsTracker.trackClick(trackSource, binding.tvBtnSave.text.toString(), "")
            onSaveClicked()
            YrZC()
        }
    }

    override fun xWx(): Boolean {
        AnalyticsTracker.trackDismiss(trackSource, "")
        return super.xWx()
    }

    override fun Pa1v(): Animation {
        return AnimationFactory.create().forRes(AnimationRes.SHOW_ANIM).build()
    }

}
