/*
 * Binds each FaceIcon to an option card. The item's actionType picks the icon, background image
 * and text color through three parallel when tables, while the name and description come straight
 * from the item. A corner tag appears only when the item has an iconTag and a matching
 * specialTopicColor, and it is painted with a GradientDrawable built from that color. Taps on the
 * card pass the item to an optional OptionClickListener.
 */
package com.quaronia.finevideo.module.main.play_ways.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.main.play_ways.bean.FaceIcon
import unnamed.GlideImageLoader
import unnamed.StringDecoder
import unnamed.StringUtils2

class PlayWaysOptionAdapter(
    icons: List<FaceIcon>,
    private val clickListener: OptionClickListener?
) : BaseQuickAdapter<FaceIcon, BaseViewHolder>(R.layout.item_play_ways_option, icons) {

    /**
     * Runs each time a row is bound. Every view is set on each call, including tag visibility in
     * both branches, so a recycled row never keeps an earlier item's tag.
     */
    override fun convert(holder: BaseViewHolder, item: FaceIcon) {
        val icon: ImageView = holder.getView(R.id.iv_image)
        GlideImageLoader.loadWebpResource(holder.itemView.context, loadIcon(item), icon)
        val clItem: ConstraintLayout = holder.getView(R.id.cl_item)
        // 初始化标签视图
        val tvTag: TextView = holder.getView(R.id.tv_tag)
        holder.setText(com.quaronia.base.R.id.tv_title, item.name)
        holder.setText(R.id.tv_desc, item.specialTopicDescribe)
        // 应用文字颜色
        val textColor = Color.parseColor(resolveTextColor(item))
        holder.setTextColor(com.quaronia.base.R.id.tv_title, textColor)
        holder.setTextColor(R.id.tv_desc, textColor)

        clItem.setBackgroundResource(resolveBackgroundRes(item))
        
        // 设置标签显示
        if (StringUtils2.isNotEmpty(item.iconTag) && StringUtils2.isNotEmpty(item.specialTopicColor) && item.specialTopicColor.contains(StringDecoder.decode("", ""))) {
            tvTag.visibility = android.view.View.VISIBLE
            tvTag.text = item.iconTag
            
            // 动态设置标签背景颜色
            try {
                // Color.parseColor inside createTagBackground throws on a color string it cannot
                // read, and the catch then hides the tag instead of failing the bind.
                val background = createTagBackground(item.specialTopicColor)
                tvTag.setBackgroundDrawable(background)
            } catch (e: Exception) {
                // 如果颜色解析失败，隐藏标签
                tvTag.visibility = android.view.View.GONE
            }
        } else {
            // 隐藏标签
            tvTag.visibility = android.view.View.GONE
        }

        // The listener is attached to the card layout rather than to itemView.
        clItem.setOnClickListener {
            clickListener?.onItemClick(item)
        }
    }

    /**
     * Maps actionType to a bundled image resource; 9, 13 and unknown values fall back to the photo
     * studio icon. For type 10, a non-empty redirectJson picks the ID photo icon. Example:
     * actionType 14 gets the image animation icon here, while resolveBackgroundRes and
     * resolveTextColor have no 14 case and return their fallbacks.
     */
    private fun loadIcon(faceIcon: FaceIcon): Int {
        return when (faceIcon.actionType) {
            1 -> R.mipmap.ic_home_jpcartoon
            2 -> R.mipmap.ic_home_face_pretty
            3 -> R.mipmap.ic_home_age_generation
            4 -> R.mipmap.ic_home_convert_photo
            5 -> R.mipmap.ic_home_ai_face_clone
            6 -> R.mipmap.ic_home_swap_gender
            7 -> R.mipmap.ic_home_hair_style
            8 -> R.mipmap.ic_home_ai_change_face
            10 -> if (StringUtils2.isNotEmpty(faceIcon.redirectJson)) R.mipmap.ic_home_id_photo else R.mipmap.ic_home_photo_studio
            11 -> R.mipmap.ic_home_baby_predict
            12 -> R.mipmap.ic_home_image_matting
            14 -> R.mipmap.ic_home_image_animation
            else -> {
                R.mipmap.ic_home_photo_studio
            }
        }
    }

    /**
     * 创建标签背景drawable
     * 左上和右下为圆角，其余位置为直角，背景色使用动态颜色
     */
    private fun createTagBackground(colorString: String?): GradientDrawable {
        // 将dp转换为px
        val cornerRadius = SizeUtils.dp2px(12f).toFloat()
        
        // A new drawable is built on each call, so one row's tag color cannot carry over to
        // another row. The radius is 12 dp converted to pixels, about 36 px at a density of 3.
        val background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(Color.parseColor(colorString))
            
            // 设置圆角半径数组：左上、右上、右下、左下
            cornerRadii = floatArrayOf(
                cornerRadius, cornerRadius,  // 左上：圆角
                0f, 0f,                      // 右上：直角
                cornerRadius, cornerRadius,  // 右下：圆角
                0f, 0f                       // 左下：直角
            )
        }
        
        return background
    }

    /**
     * Returns a color string for Color.parseColor, keyed by actionType like loadIcon; type 10
     * again splits on whether redirectJson is non-empty.
     */
    private fun resolveTextColor(faceIcon: FaceIcon): String {
        return when (faceIcon.actionType) {
            1 -> {
                StringDecoder.decode("", "")
            }

            2 -> {
                StringDecoder.decode("", "")
            }

            3 -> {
                StringDecoder.decode("", "")
            }

            4 -> {
                StringDecoder.decode("", "")
            }

            5 -> {
                StringDecoder.decode("", "")
            }

            6 -> {
                StringDecoder.decode("", "")
            }

            7 -> {
                StringDecoder.decode("", "")
            }

            8 -> {
                StringDecoder.decode("", "")
            }

            10 -> {
                if (StringUtils2.isNotEmpty(faceIcon.redirectJson)) StringDecoder.decode(
                    "",
                    ""
                ) else StringDecoder.decode("", "")
            }

            11 -> {
                StringDecoder.decode("", "")
            }

            12 -> {
                StringDecoder.decode("", "")
            }

            else -> {
                StringDecoder.decode("", "")
            }
        }
    }

    /**
     * Picks the card background per actionType. Its cases have to stay in step with loadIcon and
     * resolveTextColor so that the icon, text color and background match for the same item.
     */
    private fun resolveBackgroundRes(faceIcon: FaceIcon): Int {
        return when (faceIcon.actionType) {
            1 -> R.mipmap.bg_play_ways_option_cartoon
            2 -> R.mipmap.bg_play_ways_option_face_pretty
            3 -> R.mipmap.bg_play_ways_option_age_gendration
            4 -> R.mipmap.bg_play_ways_option_covert_photo
            5 -> R.mipmap.bg_play_ways_option_image_animation
            6 -> R.mipmap.bg_play_ways_option_swap_gender
            7 -> R.mipmap.bg_play_ways_option_hair_style
            8 -> R.mipmap.bg_play_ways_option_ai_face
            10 -> {
                if (StringUtils2.isNotEmpty(faceIcon.redirectJson)) {
                    R.mipmap.bg_play_ways_option_id_photo
                } else {
                    R.mipmap.bg_play_ways_option_photo_studio
                }
            }
            11 -> R.mipmap.bg_play_ways_option_baby_predict
            12 -> R.mipmap.bg_play_ways_option_image_matting
            else -> R.mipmap.bg_play_ways_option_photo_studio
        }
    }

    interface OptionClickListener {
        fun onItemClick(faceIcon: FaceIcon)
    }
}
