/*
 * Shows a bottom sheet with the first owned coupon and a checkbox, seeded from the caller's
 * current selection, and reports the checkbox state to a callback when the sheet is dismissed. The
 * companion bindCouponRow prepares the coupon row on the plan page. It hides the row when no
 * coupon fits the plan's unit price and shows used or unused text otherwise. It also opens this
 * sheet on click and writes the result back to viewModel.couponSelected before calling onChanged.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentManager
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseBottomSheetFragment
import com.quaronia.finevideo.databinding.DialogVipCouponSelectBinding
import com.quaronia.finevideo.module.user.vip.bean.CouponseDtos
import com.quaronia.finevideo.module.user.vip.bean.OwnedCouponsBean
import com.quaronia.finevideo.module.user.vip.vm.VipSubscribePlanViewModel
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanItem
import unnamed.DensityUtils2 as ScreenUtils3

/**
 * isSelected only seeds the checkbox; onSelectedListener is cleared in onDestroy, so it fires at
 * most during this fragment's life.
 */
class VIPCouponSelectDialog(
    val isSelected: Boolean,
    val couponInfo: OwnedCouponsBean,
    @LayoutRes private val layoutResId: Int = R.layout.dialog_vip_coupon_select,
    var onSelectedListener: ((selected: Boolean) -> Unit)? = null
) : BaseBottomSheetFragment() {

    private lateinit var binding: DialogVipCouponSelectBinding

    override fun setupViews() {
        // The non-null assertion throws if the base class has no root view yet.
        binding = DialogVipCouponSelectBinding.bind(getRootView()!!)
        binding.ivBtnClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.cbSelect.isChecked = isSelected
        // With a null or empty list the sheet keeps its default texts and no dismiss listener is
        // set, so onSelectedListener is not invoked.
        if (couponInfo.couponseListDtos.isNullOrEmpty()) {
            return
        }
        // Only the first coupon is shown; the cast throws ClassCastException if that element is
        // not a CouponseDtos.
        val couponDto = couponInfo.couponseListDtos[0] as CouponseDtos
        binding.tvCouponDenomination.text = couponDto.couponMoney.toString()
        binding.tvCouponUseCondition.text = couponDto.useCondition
        binding.tvCouponIntroduction.text = couponDto.description
        binding.tvValidityPeriod.text = couponDto.effectTime
        // Tapping anywhere on the coupon card goes through performClick, so the checkbox toggles
        // exactly as if it were tapped itself.
        binding.clCouponContainer.setOnClickListener {
            binding.cbSelect.performClick()
        }
        // The selection is reported once on dismiss rather than on every toggle, so closing via
        // ivBtnClose still delivers the final checkbox state.
        setDismissListener(object : BaseBottomSheetFragment.DismissListener() {
            override fun dismiss() {
                onSelectedListener?.invoke(binding.cbSelect.isChecked)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the callback, which holds the caller's view model and onChanged.
        onSelectedListener = null
    }

    /**
     * The peek height equals the screen height, so the collapsed sheet is as tall as the screen
     * allows.
     */
    override fun getPeekHeight(): Int = ScreenUtils3.getScreenHeight()

    override fun getPageTag(): Nothing? = null

    override fun getPageSource(): Nothing? = null

    override fun getLayoutId(): Int = layoutResId

    companion object {
        /**
         * 套餐页的优惠券一栏：有可用的券才显示，选用了券时显示减去的面额和实付价；点开选券弹窗，选完回调 [onChanged]
         */
        fun bindCouponRow(
            row: TextView,
            viewModel: VipSubscribePlanViewModel,
            item: VIPSubscribePlanItem,
            fragmentManager: FragmentManager,
            onChanged: () -> Unit
        ) {
            val coupons = viewModel.ownedCoupons.value
            // usableCoupon is asked with the plan's unit price; a null result hides the row.
            val coupon = coupons?.usableCoupon(item.unitPrice)
            row.visibility = if (coupon == null) View.GONE else View.VISIBLE
            // Returns with the row hidden when there are no coupons or none is usable, leaving its
            // text and click listener untouched.
            if (coupons == null || coupon == null) return
            // A selected coupon shows its money together with payPrice for this plan; an
            // unselected one shows only the money it would take off.
            row.text = if (viewModel.couponSelected) {
                row.context.getString(R.string.vip_coupon_used, coupon.couponMoney, viewModel.payPrice(item).toString())
            } else {
                row.context.getString(R.string.vip_coupon_unused, coupon.couponMoney)
            }
            row.setOnClickListener {
                // The sheet starts from the view model's current selection; the callback stores
                // the new choice before onChanged, so the caller reads the updated couponSelected.
                VIPCouponSelectDialog(viewModel.couponSelected, coupons) { selected ->
                    viewModel.couponSelected = selected
                    onChanged()
                }.show(fragmentManager, null)
            }
        }
    }
}
