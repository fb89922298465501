/*
 * Shows subscription plans as horizontal cards and marks the one at selectedPosition. Changing
 * selectedPosition rebinds the old row and the new row. convert then compares each holder's layout
 * position with selectedPosition to choose the background and colors, and it fills in the title,
 * price, corner tag and bottom price text. The price comes from bindPlanPrice, which reads three
 * fields from the item's JSON config. When that config is empty or cannot be parsed, bindPlanPrice
 * hands the plan's plain price string to bindPriceFallback, which splits it by position.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.ItemVipSubscribePlanDialogBinding
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanItem
import org.json.JSONObject
import unnamed.DensityUtils2
import unnamed.PlanItemSelectDrawable
import unnamed.StringUtils2
import unnamed.TextViewStyleUtils
import unnamed.StringDecoder

class DialogVipSubscribePlanListAdapter :
    BaseQuickAdapter<VIPSubscribePlanItem, BaseViewHolder>(R.layout.item_vip_subscribe_plan_dialog) {

    /**
     * 当前选中的
     */
    var selectedPosition = 0
        set(value) {
            // Setting the current value again returns without any rebind. Otherwise both the old
            // and the new positions are notified, so each row reruns convert and redraws its
            // selected or unselected look.
            val oldPosition = field
            if (value == field) {
                return
            }
            field = value
            notifyItemChanged(oldPosition)
            notifyItemChanged(field)
        }

    override fun convert(holder: BaseViewHolder, item: VIPSubscribePlanItem?) {
        // Nothing is bound for a null item or an empty data list.
        if (data.isEmpty() || item == null) {
            return
        }
        val binding = ItemVipSubscribePlanDialogBinding.bind(holder.itemView)
        // Every bind sets a fixed card width of 107.333336 dp, converted to pixels for the item's
        // screen density.
        binding.clItemVipSubscribePlan.layoutParams.width = DensityUtils2.dp2px(
            107.333336f,
            binding.clItemVipSubscribePlan.context
        )

        // Both branches write the same views, so a recycled holder that moves from the selected
        // position to another one does not keep the selected background or colors.
        if (holder.layoutPosition == selectedPosition) {
            // 选中的背景item
            binding.viewSelected.background = PlanItemSelectDrawable(true)
            // 下方底部价格字符串默认字色
            binding.tvBottomPriceStr.setTextColor(Color.parseColor(StringDecoder.decode("", "")))
            // 配置的数据中的 【优惠单价】的颜色，副标题价格，主标题价格和后缀
            val priceColor = Color.parseColor(StringDecoder.decode("", ""))
            binding.tvPlanCustomPriceRmbUnitPrefix.setTextColor(priceColor)
            binding.tvPlanCustomPrice.setTextColor(priceColor)
            binding.tvPlanCustomPriceSuffix.setTextColor(priceColor)
        } else {
            //未选中的背景item
            binding.viewSelected.background = PlanItemSelectDrawable(false)
            // 下方底部价格字符串默认字色
            binding.tvBottomPriceStr.setTextColor(Color.parseColor(StringDecoder.decode("", "")))
            // 配置的数据中的 【优惠单价】的颜色，副标题价格，主标题价格和后缀
            val priceColor = Color.parseColor(StringDecoder.decode("", ""))
            binding.tvPlanCustomPriceRmbUnitPrefix.setTextColor(priceColor)
            binding.tvPlanCustomPrice.setTextColor(priceColor)
            binding.tvPlanCustomPriceSuffix.setTextColor(priceColor)
        }

        binding.tvPlanName.text = item.commodityName // 标题

        val configStrJson = item.configJson
        val priceTitleStr = item.showDayAmountStr
        // The JSON config is tried first. showDayAmountStr is read only when the config is empty
        // or fails to parse.
        bindPlanPrice(
            configStrJson,
            priceTitleStr,
            binding.tvPlanCustomPriceRmbUnitPrefix, // 单价 ￥
            binding.tvPlanCustomPrice, // 单价 主标题价格数字(优惠单价)
            binding.tvPlanCustomPriceSuffix // 单价 后缀
        )

        // 右上角标签
        if (StringUtils2.isNotEmpty(item.showDoc)) {
            // When specialTag is 1, the approval icon is shown and the tag gets 31 dp of left
            // padding. Any other value hides the icon and uses 8 dp. Only the left padding
            // changes; the other sides keep their current values.
            if (item.specialTag == 1) {
                // 显示版式2 - 有标记时
                binding.ivImgApproval.visibility = View.VISIBLE
                binding.tvTopTag.setPadding(
                    DensityUtils2.dp2px(31, holder.itemView.context),
                    binding.tvTopTag.paddingTop,
                    binding.tvTopTag.paddingRight,
                    binding.tvTopTag.paddingBottom
                )
            } else {
                // 显示版式1 - 无标记时
                binding.ivImgApproval.visibility = View.INVISIBLE
                binding.tvTopTag.setPadding(
                    DensityUtils2.dp2px(8, holder.itemView.context),
                    binding.tvTopTag.paddingTop,
                    binding.tvTopTag.paddingRight,
                    binding.tvTopTag.paddingBottom
                )
            }
            // 设置文案内容和其它属性
            binding.tvTopTag.text = item.showDoc
            binding.tvTopTag.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the space of both views in the layout.
            binding.tvTopTag.visibility = View.INVISIBLE // 标签
            binding.ivImgApproval.visibility = View.INVISIBLE // 有标记时显示的vip图标
        }

        // When showTotalAmountStr is null, the bottom text is not written, so the view keeps
        // whatever text it last showed.
        item.showTotalAmountStr?.let {
            // 底部价格字符串
            binding.tvBottomPriceStr.text = it
        }
    }

    /**
     * @param source 传进来的数据中，configJson字段
     */
    fun bindPlanPrice(
        source: String?,
        priceTitleStr: String?,
        tvSubPriceFlag: TextView,
        tvPlanCustomPrice: TextView,
        tvPlanCustomPriceSuffix: TextView,
    ) {
        // A null or empty config goes straight to the fallback.
        if (StringUtils2.isNotEmpty(source)) {
            try {
                val jsonObject = JSONObject(source!!)
                // optString returns an empty string for a missing key, so a config without one of
                // these keys blanks that view instead of throwing. Only malformed JSON, or an
                // exception from the styling call, reaches the catch.
                val mPrefixText = jsonObject.optString(StringDecoder.decode("", ""))
                val mPriceText = jsonObject.optString(StringDecoder.decode("", ""))
                val mSuffixText = jsonObject.optString(StringDecoder.decode("", ""))
                tvSubPriceFlag.text = mPrefixText

                tvPlanCustomPrice.text = mPriceText
                TextViewStyleUtils.applyStyle(mContext, tvPlanCustomPrice, false, StringDecoder.decode("", ""))
                tvPlanCustomPriceSuffix.text = mSuffixText
            } catch (e: Exception) {
                // The fallback may overwrite views that were already set before the exception.
                bindPriceFallback(priceTitleStr, tvSubPriceFlag, tvPlanCustomPrice, tvPlanCustomPriceSuffix)
            }
        } else {
            bindPriceFallback(priceTitleStr, tvSubPriceFlag, tvPlanCustomPrice, tvPlanCustomPriceSuffix)
        }
    }

    /**
     * 获取plan价格-异常降级展示
     */
    fun bindPriceFallback(source: String?, tvSubPriceFlag: TextView, tvMainPrice: TextView, tvPriceTag: TextView) {
        // A null or empty source leaves all three views with their previous text.
        if (source.isNullOrEmpty()) {
            return
        }
        try {
            // The string is split around a marker. Character 0 goes to the prefix view, characters
            // 1 up to the marker go to the main price, and the marker through the end goes to the
            // suffix. For example, in a 9-character string with the marker at index 4, the prefix
            // gets index 0, the price gets indices 1–3 and the suffix gets 4–8.
            val openeIndex = source.indexOf(StringDecoder.decode("", ""))
            tvSubPriceFlag.text = source.first().toString()
            // If the marker is absent, indexOf gives -1 and substring throws; the same happens
            // when the marker is at index 0. By then the prefix is already set, the price and
            // suffix keep their old text, and the catch only prints the trace.
            tvMainPrice.text = source.substring(1, openeIndex)
            TextViewStyleUtils.applyStyle(mContext, tvMainPrice, false, StringDecoder.decode("", ""))
            tvPriceTag.text = source.substring(openeIndex, source.length)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
