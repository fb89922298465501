package com.quaronia.finevideo.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.quaronia.finevideo.databinding.FragmentVideoDetailBinding
import com.quaronia.finevideo.http.bean.VideoDetailResponse

/**
 * 视频模板详情页（ViewPager 的一页）：先显示列表封面，拿到模板详情后显示详情封面
 */
class VideoDetailFragment : Fragment() {

    private var binding: FragmentVideoDetailBinding? = null

    companion object {
        private const val ARG_COVER_URL = "cover_url"
        private const val ARG_SELECTED_INDEX = "selected_index"
        private const val ARG_INDEX = "index"
        private const val ARG_TEMPLATE_ID = "template_id"

        fun newInstance(mCoverUrl: String?, mSelectedIndex: Int, index: Int, templateId: String?): VideoDetailFragment {
            return VideoDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_COVER_URL, mCoverUrl)
                    putInt(ARG_SELECTED_INDEX, mSelectedIndex)
                    putInt(ARG_INDEX, index)
                    putString(ARG_TEMPLATE_ID, templateId)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentVideoDetailBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val index = requireArguments().getInt(ARG_INDEX)
        if (index == requireArguments().getInt(ARG_SELECTED_INDEX)) {
            Glide.with(this).load(requireArguments().getString(ARG_COVER_URL)).into(binding!!.ivCover)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** 页面视图已创建，可以接收模板详情 */
    fun isViewReady(): Boolean = binding != null

    /** 收到本页模板的详情 */
    fun updateDetail(templateId: String?, detail: VideoDetailResponse?) {
        if (detail == null || templateId != requireArguments().getString(ARG_TEMPLATE_ID)) {
            return
        }
        Glide.with(this).load(detail.coverUrl).into(binding!!.ivCover)
    }

    /** 返回键由本页处理时返回 true */
    fun onBackPressed(): Boolean = false
}
