package com.quaronia.finevideo.ui.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.quaronia.finevideo.databinding.DialogAssessmentBinding

/**
 * 邀请评分弹窗：去评分，或暂不评分
 */
class AssessmentDialog(activity: Activity) : Dialog(activity) {

    private val binding = DialogAssessmentBinding.inflate(layoutInflater)

    init {
        setContentView(binding.root)
    }

    /** 暂不评分 */
    fun setOnConfirmListener(listener: View.OnClickListener) {
        binding.tvBtnConfirm.setOnClickListener {
            dismiss()
            listener.onClick(it)
        }
    }

    /** 去评分 */
    fun setOnRateListener(listener: View.OnClickListener) {
        binding.tvBtnRate.setOnClickListener {
            dismiss()
            listener.onClick(it)
        }
    }
}
