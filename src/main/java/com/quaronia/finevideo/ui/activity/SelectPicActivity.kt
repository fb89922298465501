/*
 * Lets the user pick a local image from a four-column grid, preview it inside a crop frame sized
 * to a requested aspect ratio, and return a rendered result to the caller. The order of setup is:
 * onViewReady reads the crop size, posts the frame sizing, builds the grid adapter and asks the
 * presenter for images. onDataLoaded then stores the folders and builds the folder popup, which
 * fills the grid. Tapping a cell loads that picture into the crop view; the camera cell instead
 * takes a photo, which is compressed and then loaded the same way. Confirm renders the frame at
 * the crop size and finishes with the result.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListPopupWindow

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.common.MediaGridInset
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.mvp.model.bean.LocalFolder
import com.quaronia.finevideo.mvp.presenter.ImageLoadPresenter
import com.quaronia.finevideo.ui.widget.CoordinatorLinearLayout
import com.quaronia.finevideo.ui.widget.CoordinatorRecyclerView
import com.quaronia.finevideo.ui.widget.CopeImageView
import com.quaronia.finevideo.utils.EasyPhoto

import io.reactivex.disposables.Disposable

import android.support.rastermill.FrameSequenceDrawable

import java.io.File

import kotlinx.android.synthetic.main.activity_select_pic.*

import top.zibin.luban.OnCompressListener

import unnamed.AnalyticsTracker
import unnamed.FolderAdapter
import com.bumptech.glide.Glide as GlideApp
import unnamed.GlideImageLoader
import unnamed.ImageCompressor
import unnamed.ImageLoadContract
import unnamed.DensityUtils2 as ItemSizeUtil
import com.bumptech.glide.request.target.ViewTarget
import unnamed.LoadTransition
import unnamed.DensityUtils2 as ScreenUtils
import unnamed.StringDecoder
import unnamed.UiHelper

class SelectPicActivity : BaseActivity(), ImageLoadContract.View, View.OnClickListener,
    AdapterView.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Null until onViewReady builds it; its data is replaced whenever a folder is chosen.
     */
    private var adapter: BaseQuickAdapter<LocalFile, BaseViewHolder>? = null

    /**
     * Filled from intent extras with defaults 544 and 960; the pair sets both the frame's aspect
     * ratio and the size of the rendered output.
     */
    private var cropWidth: Int = 0
    private var cropHeight: Int = 0
    /**
     * Holds the latest compressed camera file and is deleted on back and in onDestroy.
     */
    private var tempFile: File? = null
    /**
     * Assigned only in onDataLoaded, before the popup that reads it through onItemClick is
     * created.
     */
    private lateinit var folders: ArrayList<LocalFolder>
    private var folderPopup: ListPopupWindow? = null
    /**
     * Holds the async render started by confirm, so onDestroy can dispose it.
     */
    private var compressDisposable: Disposable? = null
    private val presenter = ImageLoadPresenter()
    private val activityContext: android.content.Context = this

    private val compressListener = object : OnCompressListener {
        override fun onStart() {
            // No-op
        }

        // The previous compressed file is deleted first, so one successful photo replaces the last
        // one on disk.
        override fun onSuccess(index: Int, compressedFile: File?) {
            tempFile?.delete()
            if (compressedFile != null) {
                tempFile = compressedFile
                loadImageIntoCropView(compressedFile.absolutePath)
            }
        }

        override fun onError(index: Int, e: Throwable?) {
        }
    }

    /**
     * Camera output is passed to the compressor, and its result arrives in
     * compressListener.onSuccess.
     */
    private val mPhotoUtils = EasyPhoto()
        .setFileCallback { file ->
            ImageCompressor.compressImage(this, file.absolutePath, compressListener)
        }

    override fun goBack() {
        super.goBack()
        // Removes the temporary photo after the base back handling has run.
        tempFile?.delete()
    }

    override fun getSensorTitle(): String? = getString(R.string.sensor_title_emoji_select_pic)

    override fun getSensorEventId(): String? = getString(R.string.sensor_event_id_emoji_select_pic)

    fun getThemeColorRes(): Int = R.color.textColor_f5

    override fun getSensorSourceName(): String? = null

    override fun getLayoutId(): Int = R.layout.activity_select_pic

    /**
     * initListeners must run first so cropWidth and cropHeight are set before the posted sizing
     * uses them. The view is attached before loadImages so the loaded data has somewhere to go.
     */
    override fun onViewReady(savedInstanceState: Bundle?) {
        initListeners()

        // Used for both width and height in getItemView, which makes every cell square.
        val itemSize = ItemSizeUtil.getCoverItemSize()

        presenter.attachView(this)
        adapter = object : BaseQuickAdapter<LocalFile, BaseViewHolder>(
            R.layout.layout_cover_list_item,
            ArrayList()
        ) {
            override fun convert(helper: BaseViewHolder, item: LocalFile) {
                // Type 2 is the camera entry and shows a fixed icon. Other paths that start with
                // the decoded prefix are decoded as FrameSequenceDrawable, and the rest go through
                // the placeholder loader.
                when (item.type) {
                    2 -> {
                        helper.getView<ImageView>(R.id.iv_album_cover).setImageResource(R.drawable.ic_camera)
                    }
                    else -> {
                        if (item.path.startsWith(StringDecoder.decode("", ""))) {
                            GlideApp.with(mContext)
                                .`as`(FrameSequenceDrawable::class.java)
                                .load(item.path)
                                .into(helper.getView<ImageView>(R.id.iv_album_cover))
                        } else {
                            GlideImageLoader.loadPlaceholder(
                                mContext,
                                item.path,
                                helper.getView<ImageView>(R.id.iv_album_cover),
                                R.color.color_d9d9
                            )
                        }
                    }
                }
                // The click is registered on the cover view, so taps reach onItemChildClick rather
                // than an item click.
                helper.addOnClickListener(R.id.iv_album_cover)
            }

            override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
                val view =
                    mLayoutInflater.inflate(layoutResId, parent, false)
                val params: ViewGroup.LayoutParams = view.layoutParams
                params.height = itemSize
                params.width = itemSize
                return view
            }
        }

        // The span count of 4 must match the column count given to MediaGridInset.
        rv_list.layoutManager = GridLayoutManager(this, 4)
        rv_list.addItemDecoration(
            MediaGridInset(
                4,
                resources.getDimensionPixelSize(R.dimen.dist_2),
                false
            )
        )

        adapter?.bindToRecyclerView(rv_list)
        adapter?.setOnItemChildClickListener(this)
        presenter.loadImages(true)

        tv_confirm.setOnClickListener(this)
    }

    fun initListeners() {
        cropWidth = intent.getIntExtra(
            StringDecoder.decode("", ""),
            544
        )
        cropHeight = intent.getIntExtra(
            StringDecoder.decode("", ""),
            960
        )
        val cover = intent.getStringExtra(StringDecoder.decode("", ""))

        iv_cv.setAlpahView(crop_view)
        // Posted so that fl_content has a measured height before applyCropLayout reads it.
        fl_content.post { applyCropLayout(cover) }

        // The recycler and the coordinator layout forward scroll, expand and reset events to each
        // other. Taps reported as raw screen coordinates are routed to clickChildAt.
        rv_list.setOnCoordinatorListener(object : CoordinatorRecyclerView.OnCoordinatorListener {
            override fun onScroll(
                currentY: Float,
                maxParentTranslateY: Float,
                maxParentScrollY: Int
            ) {
                coordinator_layout.onScroll(
                    currentY,
                    maxParentTranslateY,
                    maxParentScrollY
                )
            }

            override fun onClickAt(rawX: Int, rawY: Int) {
                clickChildAt(
                    rv_list,
                    rawX,
                    rawY
                )
            }

            override fun onSwitch(dy: Int) {
                coordinator_layout.onSwitch(dy)
            }
        })
        coordinator_layout.setOnScrollListener(object :
            CoordinatorLinearLayout.OnScrollListener {
            override fun onReset() {
                rv_list.reset()
            }

            override fun onExpandChanged(isExpand: Boolean) {
                rv_list.setExpand(isExpand)
            }

            override fun onParentScrollChanged(currentParentY: Int) {
                rv_list.setCurrentParenScrollY(currentParentY)
            }

        })

        tv_pic_floder.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_confirm -> {
                showLoading()
                // The frame is rendered off the main thread at the crop size; returnResult hides
                // the loading shown just above.
                compressDisposable = UiHelper.saveViewAsync(fl_content, cropWidth, cropHeight, this) {
                    returnResult(it)
                }
                AnalyticsTracker.trackSearch(StringDecoder.decode("", ""), StringDecoder.decode("", ""), "")
            }
            R.id.tv_pic_floder -> {
                // takeUnless yields null when the popup is already showing, so the elvis branch
                // dismisses it. The dismiss listener then turns the arrow back down. A null popup
                // does nothing.
                folderPopup?.takeUnless { it.isShowing }?.apply {
                    show()
                    UiHelper.setRightDrawable(this@SelectPicActivity, R.drawable.ic_up_black, tv_pic_floder)
                } ?: folderPopup?.dismiss()
            }

            R.id.tv_cancel -> {
                goBack()
            }
        }
    }

    /**
     * The camera entry starts a photo, and any other entry loads its path into the crop view. In
     * both cases the grid scrolls to the top and switchExpand(true) is called.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        (adapter?.getItem(position) as LocalFile?)?.apply {
            when (type) {
                2 -> takePhoto()
                else -> loadImageIntoCropView(path)
            }
            rv_list.scrollToPosition(0)
            coordinator_layout.switchExpand(true)
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The folder picked in the popup replaces the grid contents and the label.
        folders[position].apply {
            tv_pic_floder.text = this.name
            adapter?.setNewData(localFiles)
            folderPopup?.dismiss()
        }
    }

    override fun <T> onDataLoaded(type: Int, any: T) {
        // Only type 1 is handled. The cover of the second folder is shown in iv_cv; getOrNull
        // gives null when there are fewer than two folders.
        when (type) {
            1 -> {
                folders = any as ArrayList<LocalFolder>
                GlideApp.with(this)
                    .load(folders.getOrNull(1)?.cover)
                    .into(iv_cv)
                showFolderPopup()
            }
        }
    }

    /**
     * Loaded as a Bitmap because CopeImageView receives the image through setImageFromFilePath
     * rather than as a drawable.
     */
    private fun loadImageIntoCropView(path: String) {
        Glide.with(this)
            .asBitmap()
            .load(path)
            .into(BitmapTarget(iv_cv))
    }

    /**
     * The constructor casts its view to CopeImageView, so any other view type throws
     * ClassCastException. Failed and cleared loads leave the current image as it is.
     */
    inner class BitmapTarget(view: View) : ViewTarget<ImageView, Bitmap>(view as CopeImageView) {
        override fun onResourceReady(
            resource: Bitmap,
            transition: LoadTransition<in Bitmap>?
        ) {
            iv_cv.setImageFromFilePath(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            // No-op
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
        }
    }

    /**
     * A new popup is built on each call. It is full screen width, and its height is the screen
     * height minus 150dp. The grid is seeded from the folder adapter's current folder.
     */
    fun showFolderPopup() {
        folderPopup = ListPopupWindow(activityContext).also { popup ->
            popup.isModal = true
            popup.setContentWidth(resources.displayMetrics.widthPixels)
            popup.height = resources.displayMetrics.heightPixels - ScreenUtils.dp2px(150f)
            val folderAdapter = FolderAdapter(activityContext, folders)
            popup.setAdapter(folderAdapter)
            popup.anchorView = tv_pic_floder
            popup.animationStyle = R.style.PopupAnimation
            popup.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(activityContext, R.color.white)))
            popup.setOnItemClickListener(this)
            popup.setOnDismissListener { setArrowDown() }
            if (adapter != null) {
                adapter?.setNewData(folderAdapter.getCurrentFolder()?.localFiles)
            }
        }
    }

    private fun setArrowDown() {
        UiHelper.setRightDrawable(activityContext, R.drawable.ic_down_black, tv_pic_floder)
    }

    fun takePhoto() {
        // Once the permissions are granted, the camera is launched without cropping; the captured
        // file goes through mPhotoUtils' file callback.
        requestPermission(listOf(StringDecoder.decode("", ""), StringDecoder.decode("", "")), StringDecoder.decode("", ""), {
            mPhotoUtils
                .setCrop(false)
                .takePhoto(this)
        }, {}, true)
    }

    private fun applyCropLayout(cover: String?) {
        // result holds a width at index 0 and a height at index 1, computed from the frame's
        // measured height and the crop size. The height also caps how far the list can push the
        // parent when scrolling.
        val result = UiHelper.computeFitSize(
            fl_content.measuredHeight,
            cropWidth,
            cropHeight,
            0f
        )

        fl_content.layoutParams.width = result[0]
        fl_content.layoutParams.height = result[1]

        rv_list.setMaxParentScrollRange(result[1])

        GlideApp.with(this)
            .load(cover)
            .into(crop_view)
    }

    /**
     * Checks the visible children in order and clicks only the first one whose on-screen rect
     * holds the point; a point that hits nothing is ignored.
     */
    fun clickChildAt(recyclerView: RecyclerView?, xInScreen: Int, yInScreen: Int) {
        if (recyclerView == null) return
        val size = recyclerView.childCount
        if (size > 0) {
            for (i in 0 until size) {
                val child = recyclerView.getChildAt(i)
                if (child != null && isTouchInside(xInScreen, yInScreen, child)) {
                    child.performClick()
                    break
                }
            }
        }
    }

    fun isTouchInside(rawX: Int, rawY: Int, view: View): Boolean {
        val outRect = Rect()
        // Global visible rect coordinates are screen-based, matching the raw coordinates passed in
        // from onClickAt.
        view.getGlobalVisibleRect(outRect)
        return outRect.contains(rawX, rawY)
    }

    private fun returnResult(result: String?) {
        dismissLoading()
        val data = Intent().apply {
            putExtra(StringDecoder.decode("", ""), result)
        }
        // RESULT_OK is set even when the render produced a null result.
        setResult(Activity.RESULT_OK, data)
        finish()
    }
    /**
     * Disposing the render keeps returnResult from running after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        tempFile?.delete()
        compressDisposable?.dispose()
    }
}
