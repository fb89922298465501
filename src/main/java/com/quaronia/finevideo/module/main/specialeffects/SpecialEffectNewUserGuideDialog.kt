/*
 * Shows a guide popup for new users, placing an image at the size and offsets carried by the guide
 * position. Tapping the image or the jump button runs the caller's callback and closes the popup,
 * while the close button only closes it. The content view is inflated in init, and the binding and
 * click handlers are set up only in onViewCreated.
 */
package com.quaronia.finevideo.module.main.specialeffects

import android.app.Activity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogSpecialEffectNewUserGuideBinding
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectGuidePosition
import razerdp.basepopup.BasePopupWindow
import unnamed.AnalyticsTracker
import unnamed.GlideImageLoader
import unnamed.StringDecoder

/**
 * 构造函数
 *
 * @param highLightClickListener 镂空点击处理
 */
class SpecialEffectNewUserGuideDialog(
    private val activity: Activity,
    private val guidePosition: SpecialEffectGuidePosition,
    val highLightClickListener: () -> Unit
) : BasePopupWindow(activity) {
    companion object {
        private val trackEventId = StringDecoder.decode("", "")
    }

    /**
     * Assigned in onViewCreated; reading it before that hook runs throws.
     */
    private lateinit var binding: DialogSpecialEffectNewUserGuideBinding

    init {
        setContentView(createPopupById(R.layout.dialog_special_effect_new_user_guide))
        // Taps outside the popup do not dismiss it, leaving its buttons to close it.
        setOutSideDismiss(false)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        AnalyticsTracker.trackPageShow(trackEventId, "")
        // 设置根布局
        binding = DialogSpecialEffectNewUserGuideBinding.bind(contentView)
        // 引导层
        GlideImageLoader.loadWithSize(activity, guidePosition.imageUrl, binding.ivImage, 5)
        // Copies width, height, start margin and top margin from guidePosition, then reassigns the
        // params so the image view picks up the new size and place.
        val marginLayoutParams = binding.ivImage.layoutParams as ConstraintLayout.LayoutParams
        marginLayoutParams.width = guidePosition.width
        marginLayoutParams.height = guidePosition.height
        marginLayoutParams.setMarginStart(guidePosition.left)
        marginLayoutParams.topMargin = guidePosition.top
        binding.ivImage.layoutParams = marginLayoutParams
        binding.ivImage.setOnClickListener {
            AnalyticsTracker.trackPageClick(trackEventId, StringDecoder.decode("", ""))
            highLightClickListener.invoke()
            dismiss()
        }
        // The jump button does the same as tapping the image.
        binding.ivJump.setOnClickListener {
            AnalyticsTracker.trackPageClick(trackEventId, StringDecoder.decode("", ""))
            highLightClickListener.invoke()
            dismiss()
        }
        // 关闭
        binding.ivClose.setOnClickListener {
            AnalyticsTracker.trackPageClick(trackEventId, StringDecoder.decode("", ""))
            dismiss()
        }
    }
}
