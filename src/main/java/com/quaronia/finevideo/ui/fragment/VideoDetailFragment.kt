/*
 * Drives one page of the template detail pager. It shows the list cover and waits for the template
 * detail, either pushed in through updateDetail or taken from the activity-scoped VideoDetailVM
 * cache, then fetches a play auth and plays the video. Event code 20001 pauses every page, and
 * 20002 resumes the page whose template id matches. The make button checks the lock, login and VIP
 * status, then starts a material download in the shared view model. Progress and results from that
 * download affect only the page whose making flag is set, and a finished download opens
 * VideoMakeCompletedActivity.
 */
package com.quaronia.finevideo.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.aliyun.vodplayer.media.AliyunPlayAuth
import com.bumptech.glide.Glide
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.FragmentVideoDetailBinding
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.PlayRequest
import com.quaronia.finevideo.http.bean.PlayResponse
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.detail.video.vm.VideoDetailVM
import com.quaronia.finevideo.mvp.model.VideoDetailModel
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.activity.VideoMakeCompletedActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.utils.FileUtils
import io.reactivex.disposables.Disposable
import java.io.File
import unnamed.ApiSubscriber
import unnamed.Event
import unnamed.EventBus
import unnamed.EventTracker
import unnamed.RxTransformer
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ToastHelper
import unnamed.UserVipManager

/**
 * 视频模板详情页（ViewPager 的一页）：先显示列表封面，拿到模板详情后播放模板视频；
 * 制作：加锁的模板要会员（未登录先登录），之后下载模板素材，下载完成进入制作完成页
 */
class VideoDetailFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; callbacks that can arrive later use
     * safe calls.
     */
    private var binding: FragmentVideoDetailBinding? = null

    /** 本页模板的详情 */
    private var detail: VideoDetailResponse? = null

    /** 本页正在下载素材 */
    private var making = false

    /**
     * The event bus subscription, disposed in onDestroyView.
     */
    private var disposable: Disposable? = null

    /**
     * Activity-scoped, so all pages share its download state and cached details; the making flag
     * decides which page reacts.
     */
    private val viewModel: VideoDetailVM by lazy { ViewModelProvider(requireActivity())[VideoDetailVM::class.java] }

    companion object {
        private const val TAG = "VideoDetailFragment"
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

    /**
     * Read from the arguments on each access and compared against event data and incoming details.
     */
    private val templateId: String?
        get() = requireArguments().getString(ARG_TEMPLATE_ID)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentVideoDetailBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val index = requireArguments().getInt(ARG_INDEX)
        // Only the page opened from the list shows the list cover at once; other pages wait for
        // their detail's cover.
        if (index == requireArguments().getInt(ARG_SELECTED_INDEX)) {
            Glide.with(this).load(requireArguments().getString(ARG_COVER_URL)).into(binding!!.ivCover)
        }
        binding!!.tvMake.setOnClickListener { make() }
        // 切页时暂停，回到本页时继续播放
        disposable = EventBus.getDefault().toObservable(Event::class.java).compose(RxTransformer()).subscribe { event ->
            val video = binding?.cvvVideo ?: return@subscribe
            if (event.code == 20001) {
                video.pause()
                video.setCanPlay(false)
            } else if (event.code == 20002 && event.data == templateId) {
                video.setCanPlay(true)
                video.resume()
            }
        }
        viewModel.progressLiveData.observe(viewLifecycleOwner) {
            // Only the page that started the download changes its button text.
            if (making) binding?.tvMake?.text = getString(R.string.video_detail_downloading, it)
        }
        viewModel.materialLiveData.observe(viewLifecycleOwner) { done ->
            if (!making) return@observe
            making = false
            showMakeButton()
            if (done) openCompleted() else ToastHelper.show(R.string.toast_get_template_detail_faild, requireContext())
        }
        // 视图创建前已拿到的详情
        viewModel.getCachedDetail(index)?.let { updateDetail(templateId, it) }
    }

    override fun onPause() {
        super.onPause()
        binding?.cvvVideo?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
        // Releases the player before the binding is dropped, while the view is still reachable.
        binding?.cvvVideo?.release()
        binding = null
    }

    /** 页面视图已创建，可以接收模板详情 */
    fun isViewReady(): Boolean = binding != null

    /** 收到本页模板的详情 */
    fun updateDetail(templateId: String?, detail: VideoDetailResponse?) {
        // A null detail, or a detail for another template id, is ignored.
        if (detail == null || templateId != requireArguments().getString(ARG_TEMPLATE_ID)) {
            return
        }
        this.detail = detail
        // binding!! throws if this runs before onCreateView or after onDestroyView; isViewReady
        // reports whether the binding exists.
        Glide.with(this).load(detail.coverUrl).into(binding!!.ivCover)
        showMakeButton()
        val videoId = detail.videoId
        // Without a valid video id, the page keeps its cover and no playback starts.
        if (StringUtils2.isValid(videoId)) {
            // A failed request is only logged, and the page keeps showing the cover.
            RetrofitHelper.request(StringDecoder.decode("", ""), PlayRequest(videoId, detail.id, 1),
                object : ApiSubscriber<HttpResult<PlayResponse>>() {
                    override fun onSuccess(result: HttpResult<PlayResponse>) {
                        play(videoId!!, result.data.playAuth)
                    }
                }) { EventTracker.logError(TAG, it.toString()) }
        }
    }

    /** 用播放凭证播放模板视频，当前页自动播放；出第一帧后隐藏封面 */
    private fun play(videoId: String, playAuth: String?) {
        val video = binding?.cvvVideo ?: return
        // The cover is hidden only when the first frame starts.
        video.setOnFirstFrameStartListener { binding?.ivCover?.visibility = View.GONE }
        // Plays automatically only when this page's index equals viewModel.progress; other pages
        // prepare without starting.
        video.setAutoPlay(requireArguments().getInt(ARG_INDEX) == viewModel.progress)
        video.prepare(AliyunPlayAuth.AliyunPlayAuthBuilder().apply {
            setVid(videoId)
            setPlayAuth(playAuth.orEmpty())
        }.build())
    }

    /**
     * The lock depends on the current VIP state, so the same template counts as unlocked as soon
     * as VIP turns on.
     */
    private fun isLocked(detail: VideoDetailResponse): Boolean = detail.lockType != 0 && !UserVipManager.isVipActive()

    private fun showMakeButton() {
        val detail = detail ?: return
        binding?.tvMake?.visibility = View.VISIBLE
        binding?.tvMake?.setText(if (isLocked(detail)) R.string.video_detail_unlock_make else R.string.face_detail_make)
    }

    /** 制作：加锁的模板先解锁（登录、会员），之后下载模板素材 */
    private fun make() {
        val detail = detail ?: return
        // A second tap during a download does nothing.
        if (making) return
        if (isLocked(detail)) {
            if (!UserVipManager.isLogin()) {
                // Users who are not logged in go to login instead of the VIP page.
                LoginActivity.startNoCloseFromFragment(this)
            } else {
                // Request code 1026 is answered in onActivityResult by calling make again.
                VipActivity.start(requireActivity(), detail.id, 1026, sourceFlag = StringDecoder.decode("", ""))
            }
            return
        }
        // Both cases, no download needed according to the view model or no material URL, end with
        // the same failure toast.
        if (!viewModel.needsMaterialDownload(detail) || StringUtils2.isInvalid(detail.materialUrl)) {
            ToastHelper.show(R.string.toast_get_template_detail_faild, requireContext())
            return
        }
        making = true
        // The URL and target folder are set on the shared view model before downloadMaterial runs,
        // and the returned scope is kept so onBackPressed can cancel it.
        viewModel.materialUrl = detail.materialUrl
        viewModel.localPath = FileUtils.templateDir()
        viewModel.downloadScope = viewModel.downloadMaterial()
    }

    /** 下载的模板素材即制作结果，进入制作完成页 */
    private fun openCompleted() {
        val detail = detail ?: return
        val model = VideoDetailModel().apply {
            templateId = detail.id
            templateName = detail.name
            coverUrl = detail.coverUrl
            videoType = detail.videoType
            // The output file is the last path segment of the material URL inside the template
            // folder; a URL ending in /a/b/t.mp4 gives t.mp4 there.
            outputPath = File(FileUtils.templateDir(), detail.materialUrl!!.substringAfterLast('/')).absolutePath
        }
        startActivity(Intent(requireContext(), VideoMakeCompletedActivity::class.java).putExtra(StringDecoder.decode("", ""), model))
    }

    /** 登录或开通会员后回到本页，继续制作 */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK retries, and make rechecks the lock, so a user who is still not VIP is
        // sent down the locked path again.
        if (requestCode == 1026 && resultCode == Activity.RESULT_OK) {
            make()
        }
    }

    /** 返回键由本页处理时返回 true：下载素材时取消下载 */
    fun onBackPressed(): Boolean {
        if (!making) return false
        // making is cleared before the cancel, so the result observer ignores whatever the
        // cancelled download reports.
        making = false
        viewModel.downloadScope?.cancel()
        showMakeButton()
        return true
    }
}
