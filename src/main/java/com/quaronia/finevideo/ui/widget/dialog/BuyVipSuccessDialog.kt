/*
 * A centered popup confirming a finished membership purchase; the cancelable flag decides whether
 * outside taps and back close it. Its single button dismisses the popup and then calls
 * Launcher.onConfirm.
 */
package com.quaronia.finevideo.ui.widget.dialog

import android.content.Context
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogBuyVipSuccessBinding
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

/**
 * 开通会员成功的弹窗
 *
 * @param cancelable 为true时可点外部或返回键关闭
 */
class BuyVipSuccessDialog(
    context: Context,
    cancelable: Boolean,
    private val launcher: Launcher
) : BasePopupWindow(context) {

    interface Launcher {
        fun onConfirm()
    }

    init {
        setContentView(createPopupById(R.layout.dialog_buy_vip_success))
        // When cancelable is true, closing by an outside tap or back does not call onConfirm; only
        // the button does.
        setOutSideDismiss(cancelable)
        setBackPressEnable(cancelable)
        setPopupFadeEnable(true)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        DialogBuyVipSuccessBinding.bind(contentView).tvBtnConfirm.setOnClickListener {
            dismiss()
            launcher.onConfirm()
        }
    }

    override fun onCreateShowAnimation(): Animation =
        AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow()
}
