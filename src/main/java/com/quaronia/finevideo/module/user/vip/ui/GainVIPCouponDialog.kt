/*
 * Shows a centered popup with the coupon amount and its use condition. Closing the popup logs a
 * click and dismisses it. The use button logs a click, opens VipActivity with an extra and then
 * dismisses. The impression is logged once the views are bound.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogGainVipCouponBinding
import com.quaronia.finevideo.module.user.vip.bean.VIPCouponBean
import com.quaronia.finevideo.ui.activity.VipActivity
import io.reactivex.disposables.Disposable
import razerdp.basepopup.BasePopupWindow
import unnamed.AnalyticsTracker
import unnamed.TextViewStyleUtils
import unnamed.StringDecoder

class GainVIPCouponDialog(
  context: Context,
  private val vipCouponBean: VIPCouponBean,
) : BasePopupWindow(context) {
  private lateinit var binding: DialogGainVipCouponBinding
  private var disposable: Disposable? = null

  private var selectedIndex = -1

  private val popTag: String = StringDecoder.decode("", "")

  init {
    setContentView(R.layout.dialog_gain_vip_coupon)
    setPopupGravity(Gravity.CENTER)
  }

  /**
   * binding is assigned here, so it must not be read before the content view is created.
   */
  override fun onViewCreated(contentView: View) {
    super.onViewCreated(contentView)
    binding = DialogGainVipCouponBinding.bind(contentView)

    TextViewStyleUtils.applyStyle(
      binding.tvCouponDenomination.context,
      binding.tvCouponDenomination,
      false,
      StringDecoder.decode("", "")
    )
    // A null couponMoney makes toInt() return null, and toString() on null gives the text "null".
    binding.tvCouponDenomination.text = vipCouponBean.couponMoney?.toInt().toString()
    binding.tvCouponUseCondition.text = vipCouponBean.useCondition

    binding.ivBtnClose.setOnClickListener {
      AnalyticsTracker.onPopViewClick(popTag, StringDecoder.decode("", ""), null, null)
      dismiss(true)
    }

    binding.ivBtnUse.setOnClickListener {
      AnalyticsTracker.onPopViewClick(popTag, StringDecoder.decode("", ""), null, null)
      // The activity starts before dismiss, using the popup's context.
      context.startActivity(Intent(context, VipActivity::class.java).apply {
        putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
      })
      dismiss(true)
    }
    AnalyticsTracker.onPopView(popTag, StringDecoder.decode("", ""), null)
  }

  /**
   * Dismissal resets selectedIndex to -1 and disposes any subscription stored in disposable.
   */
  override fun onDismiss() {
    super.onDismiss()
    selectedIndex = -1
    disposable?.dispose()
  }
}
