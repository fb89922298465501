/*
 * Shows a popup that asks the user to either give up or save, and it cannot be closed by tapping
 * outside it. The content view is bound in onViewCreated, and only then are the button listeners
 * attached. Each button logs a click labelled with its own visible text, runs its callback and
 * then closes the popup. The popup fades in and scales in from the centre.
 */
package com.quaronia.finevideo.module.preview

import android.content.Context
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogTemplatePreviewRetainBinding
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig
import unnamed.AnalyticsTracker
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
        setContentView(createPopupById(R.layout.dialog_template_preview_retain))
        // Outside taps do not close the popup, so the user has to choose one of the two buttons.
        setOutSideDismiss(false)
        setBackPressEnable(false)
        setPopupFadeEnable(true)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogTemplatePreviewRetainBinding.bind(contentView)
        binding.tvBtnGiveUp.setOnClickListener {
            AnalyticsTracker.trackClick(trackSource, binding.tvBtnGiveUp.text.toString(), "")
            onGiveUpClicked()
            // The callback runs before dismiss(), so the callback runs while the popup is still
            // showing.
            dismiss()
        }
        binding.tvBtnSave.setOnClickListener {
            AnalyticsTracker.trackClick(trackSource, binding.tvBtnSave.text.toString(), "")
            onSaveClicked()
            dismiss()
        }
    }

    /**
     * Logs a dismiss event and then leaves the actual back handling to the base popup.
     */
    override fun onBackPressed(): Boolean {
        AnalyticsTracker.trackDismiss(trackSource, "")
        return super.onBackPressed()
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow()
    }

}
