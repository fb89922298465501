package com.quaronia.finevideo.module.user.vip.ui

import androidx.annotation.LayoutRes
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseBottomSheetFragment
import com.quaronia.finevideo.databinding.DialogVipCouponSelectBinding
import com.quaronia.finevideo.module.user.vip.bean.CouponseDtos
import com.quaronia.finevideo.module.user.vip.bean.OwnedCouponsBean
import unnamed.ScreenUtils3

class VIPCouponSelectDialog(
    val isSelected: Boolean,
    val couponInfo: OwnedCouponsBean,
    @LayoutRes private val layoutResId: Int = R.layout.dialog_vip_coupon_select,
    var onSelectedListener: ((selected: Boolean) -> Unit)? = null
) : BaseBottomSheetFragment() {

    private lateinit var binding: DialogVipCouponSelectBinding

    override fun initView() {
        binding = DialogVipCouponSelectBinding.bind(getContentView()!!)
        binding.ivBtnClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.cbSelect.isChecked = isSelected
        if (couponInfo.couponseListDtos.isNullOrEmpty()) {
            return
        }
        val couponDto = couponInfo.couponseListDtos[0] as CouponseDtos
        binding.tvCouponDenomination.text = couponDto.couponMoney.toString()
        binding.tvCouponUseCondition.text = couponDto.useCondition
        binding.tvCouponIntroduction.text = couponDto.description
        binding.tvValidityPeriod.text = couponDto.effectTime
        binding.clCouponContainer.setOnClickListener {
            binding.cbSelect.performClick()
        }
        setDismissListener(object : BaseBottomSheetFragment.DismissListener {
            override fun dismiss() {
                onSelectedListener?.invoke(binding.cbSelect.isChecked)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        onSelectedListener = null
    }

    override fun getPeekHeight(): Int = ScreenUtils3.screenHeight()

    override fun getPageName(): Nothing? = null

    override fun getPageTitle(): Nothing? = null

    override fun getLayoutId(): Int = layoutResId
}
