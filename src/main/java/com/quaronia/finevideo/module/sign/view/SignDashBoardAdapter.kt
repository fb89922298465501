/*
 * Binds SignDayItem entries into a multi-type list, choosing one of four registered layouts from
 * each item's itemType. For every type, convert writes the item's money and a title from
 * getTitleDay. The two not-yet-received types also colour the title label and give it a partly
 * rounded background. The seventh-day unreceived type additionally starts an endlessly repeating
 * pulse through startPulseAnimation, which keeps the running set in the animatorSet field.
 */
package com.quaronia.finevideo.module.sign.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.ItemSignDashBoardNormalBinding
import com.quaronia.finevideo.databinding.ItemSignDashBoardNormalReceivedBinding
import com.quaronia.finevideo.databinding.ItemSignDashBoardSeventhDayBinding
import com.quaronia.finevideo.databinding.ItemSignDashBoardSeventhDayReceivedBinding
import com.noober.background.drawable.DrawableCreator
import unnamed.DensityUtils2
import unnamed.SignDayItem
import unnamed.StringDecoder

class SignDashBoardAdapter(signInfoList: List<SignDayItem>) :
    BaseMultiItemQuickAdapter<SignDayItem, BaseViewHolder>(signInfoList) {

    /**
     * Holds only the set from the most recent startPulseAnimation call; each call overwrites it
     * with a new set.
     */
    private var animatorSet: AnimatorSet? = null

    /**
     * Each received variant is its base code followed by 1, so 1 becomes 11 and 2 becomes 21.
     */
    companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_NORMAL_RECEIVED = 11
        const val TYPE_SEVENTH_DAY = 2
        const val TYPE_SEVENTH_DAY_RECEIVED = 21
    }

    /**
     * Pairs each type code with its layout; convert must bind the view binding class that matches
     * the layout registered for that same code.
     */
    init {
        addItemType(TYPE_NORMAL, R.layout.item_sign_dash_board_normal)
        addItemType(TYPE_NORMAL_RECEIVED, R.layout.item_sign_dash_board_normal_received)
        addItemType(TYPE_SEVENTH_DAY, R.layout.item_sign_dash_board_seventh_day)
        addItemType(TYPE_SEVENTH_DAY_RECEIVED, R.layout.item_sign_dash_board_seventh_day_received)
    }

    /**
     * A null item returns before anything is bound, and an itemType outside the four constants
     * matches no branch and binds nothing.
     */
    override fun convert(holder: BaseViewHolder, item: SignDayItem?) {
        val signDayItem = item ?: return
        when (signDayItem.itemType) {
            TYPE_NORMAL -> {
                val binding = ItemSignDashBoardNormalBinding.bind(holder.itemView)
                binding.tvMoney.text = signDayItem.getMoney()
                val titleDay = getTitleDay(signDayItem)
                binding.tvTitleDay.text = titleDay
                binding.tvTitleDay.apply {
                    text = titleDay
                    // Both colour choices use the same comparison against a decoded marker. A
                    // matching title gets the first background colour and white text; any other
                    // title gets the second background colour and a parsed text colour.
                    val bgColor = if (titleDay == StringDecoder.decode("", "")) {
                        Color.parseColor(StringDecoder.decode("", ""))
                    } else {
                        Color.parseColor(StringDecoder.decode("", ""))
                    }
                    val textColor = if (titleDay != StringDecoder.decode("", "")) {
                        Color.parseColor(StringDecoder.decode("", ""))
                    } else {
                        Color.WHITE
                    }
                    // The radius is 4 dp converted for the item view's context and is applied to
                    // two corners only, leaving the other two square.
                    val radius = DensityUtils2.dpToPx(4, holder.itemView.context).toFloat()
                    setTextColor(textColor)
                    background = DrawableCreator.Builder()
                        .setCornersRadius(0f, 0f, radius, radius)
                        .setSolidColor(bgColor)
                        .build()
                }
            }
            // Received days set only the text, leaving colours and background to the layout
            // itself.
            TYPE_NORMAL_RECEIVED -> {
                val binding = ItemSignDashBoardNormalReceivedBinding.bind(holder.itemView)
                binding.tvMoney.text = signDayItem.getMoney()
                binding.tvTitleDay.text = getTitleDay(signDayItem)
            }
            // Uses the same title colouring rules as the normal type, then adds the pulse on the
            // red-packet container.
            TYPE_SEVENTH_DAY -> {
                val binding = ItemSignDashBoardSeventhDayBinding.bind(holder.itemView)
                binding.tvMoney.text = signDayItem.getMoney()
                val titleDay = getTitleDay(signDayItem)
                binding.tvTitleDay.apply {
                    text = titleDay
                    val bgColor = if (titleDay == StringDecoder.decode("", "")) {
                        Color.parseColor(StringDecoder.decode("", ""))
                    } else {
                        Color.parseColor(StringDecoder.decode("", ""))
                    }
                    val textColor = if (titleDay != StringDecoder.decode("", "")) {
                        Color.parseColor(StringDecoder.decode("", ""))
                    } else {
                        Color.WHITE
                    }
                    val radius = DensityUtils2.dpToPx(4, holder.itemView.context).toFloat()
                    setTextColor(textColor)
                    background = DrawableCreator.Builder()
                        .setCornersRadius(0f, 0f, radius, radius)
                        .setSolidColor(bgColor)
                        .build()
                }
                // Runs on every bind of this type, so a rebound row starts a fresh infinite set,
                // and animatorSet then points at the newest one.
                binding.clRedpacket.startPulseAnimation()
            }
            TYPE_SEVENTH_DAY_RECEIVED -> {
                val rootView = holder.itemView
                val binding = ItemSignDashBoardSeventhDayReceivedBinding.bind(rootView)
                binding.tvMoney.text = signDayItem.getMoney()
                binding.tvTitleDay.text = getTitleDay(signDayItem)
            }
        }
    }

    /**
     * Both animators start at 1.05 and end at 1 on decoded properties of the receiver view. Each
     * leg lasts 300 ms, reverses and repeats without end, and playTogether keeps them in step.
     */
    private fun View.startPulseAnimation() {
        animatorSet = AnimatorSet()

        val growX = ObjectAnimator.ofFloat(this, StringDecoder.decode("", ""), 1.05f, 1f).apply {
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
            duration = 300
        }

        val growY = ObjectAnimator.ofFloat(this, StringDecoder.decode("", ""), 1.05f, 1f).apply {
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
            duration = 300
        }

        animatorSet?.playTogether(growX, growY)
        animatorSet?.start()
    }

    /**
     * Picks the title text from the sign status, the signed-day count and the item's day. The
     * first matching rule wins.
     */
    private fun getTitleDay(info: SignDayItem): String {
        return when {
            // An unsigned item that follows directly after the signed run gets the first marker;
            // for example, two signed days and day 3 match here.
            info.getSignStatus() == 0 && info.getSignedDays() == info.getDay() - 1 -> StringDecoder.decode("", "")
            // A signed item that is exactly the last signed day gets the second marker; for
            // example, two signed days and day 2 match here.
            info.getSignStatus() == 1 && info.getDay() == info.getSignedDays() -> StringDecoder.decode("", "")
            else -> {
                // Days 1 to 7 each show their own number as text, and any other day value gets an
                // empty title.
                when (info.getDay()) {
                    1 -> "${info.getDay()}"
                    2 -> "${info.getDay()}"
                    3 -> "${info.getDay()}"
                    4 -> "${info.getDay()}"
                    5 -> "${info.getDay()}"
                    6 -> "${info.getDay()}"
                    7 -> "${info.getDay()}"
                    else -> ""
                }
            }
        }
    }
}
