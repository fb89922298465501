/*
 * Lets the user pick local images from a four-column grid up to a limit, gather them in a
 * horizontal strip that can be reordered by dragging, and return their paths as the activity
 * result. onViewReady wires both lists and asks the presenter to load images once the requested
 * permission is granted. The presenter then calls onDataLoaded with the folder list, which builds
 * the folder popup and fills the grid with the first folder. Grid taps append to selectedAdapter,
 * delete taps remove from it, and each change rewrites the tip text from selectedAdapter.itemCount
 * and maxSelectCount.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.common.MediaGridInset
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.mvp.model.bean.LocalFolder
import com.quaronia.finevideo.mvp.presenter.ImageLoadPresenter
import com.quaronia.finevideo.ui.widget.SpacesItemDecoration
import kotlinx.android.synthetic.main.activity_batch_import.*
import unnamed.AnalyticsTracker
import unnamed.FolderAdapter
import unnamed.GlideImageLoader
import unnamed.ImageLoadContract
import unnamed.PermissionHelper
import unnamed.DensityUtils2
import unnamed.StringDecoder
import unnamed.UiHelper
import unnamed.EventTracker

class BatchImportActivity : BaseActivity(), ImageLoadContract.View, AdapterView.OnItemClickListener {
    /**
     * Set only in onDataLoaded, so initFolderPopup and onItemClick can only run after the
     * presenter has delivered data.
     */
    private lateinit var folders: ArrayList<LocalFolder>
    private val imageLoadPresenter = ImageLoadPresenter()
    private lateinit var fileAdapter: BaseQuickAdapter<LocalFile, BaseViewHolder>
    private lateinit var selectedAdapter: BaseItemDraggableAdapter<LocalFile, BaseViewHolder>
    /**
     * Stays null until the folder list arrives, so onFilePathClick and onDestroy do nothing before
     * then.
     */
    private var popupWindow: ListPopupWindow? = null
    // Edge length of a grid cell, a quarter of the screen width
    var itemSize = 0
    /**
     * Kept at 4 when the launching intent has no value for the extra read in onViewReady.
     */
    private var maxSelectCount = 4

    override fun initImmersionBar() {
        // fitsSystemWindows(true) keeps the content below the status bar instead of drawing under
        // it.
        ImmersionBar.with(this)
                .flymeOSStatusBarFontColor(R.color.black)
                .statusBarDarkFont(false)
                .statusBarColor(StringDecoder.decode("", ""))
                .fitsSystemWindows(true)
                .init()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_batch_import
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        imageLoadPresenter.attachView(this)
        maxSelectCount = intent.getIntExtra(StringDecoder.decode("", ""), 4)
        // On a 1080-pixel-wide screen each cell is 270 by 270 pixels, which fills the four grid
        // columns set below.
        itemSize = ScreenUtils.getScreenWidth() / 4
        tv_tips.text = String.format(getString(R.string.text_image_select_tip), 0, maxSelectCount)
        fileAdapter = object : BaseQuickAdapter<LocalFile, BaseViewHolder>(R.layout.layout_cover_list_item, ArrayList()) {
            override fun convert(helper: BaseViewHolder, item: LocalFile) {
                GlideImageLoader.loadPlaceholder(mContext, item.path, helper.getView(R.id.iv_album_cover), R.color.color_d9d9)
                helper.addOnClickListener(R.id.iv_album_cover)
            }

            // Forces every grid cell to an itemSize square, whatever sizes the item layout file
            // declares.
            override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
                val view = mLayoutInflater.inflate(layoutResId, parent, false)
                view.layoutParams.height = itemSize
                view.layoutParams.width = itemSize
                return view
            }
        }
        rv_list.layoutManager = GridLayoutManager(this, 4)
        rv_list.addItemDecoration(MediaGridInset(4, resources.getDimensionPixelSize(R.dimen.dist_2), false))
        fileAdapter.bindToRecyclerView(rv_list)
        fileAdapter.setOnItemChildClickListener { adapter, view, position ->
            onFileItemChildClick(adapter, view, position)
        }
        // The order of this adapter's data after dragging is the order onCommitClick returns.
        selectedAdapter = object : BaseItemDraggableAdapter<LocalFile, BaseViewHolder>(R.layout.item_feedback_img, ArrayList()) {
            override fun convert(holder: BaseViewHolder, item: LocalFile?) {
                holder.addOnClickListener(R.id.iv_delete)
                GlideImageLoader.loadPlaceholder(mContext, item!!.path, holder.getView(R.id.iv_img), R.color.color_d9d9)
            }

            override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
                val view = mLayoutInflater.inflate(layoutResId, parent, false)
                val params = view.layoutParams as RecyclerView.LayoutParams
                // The width is copied from the height, so each strip thumbnail is a 65 dp square.
                params.height = DensityUtils2.dpToPx(65f)
                params.width = params.height
                return view
            }
        }
        selectedAdapter.setOnItemChildClickListener { adapter, view, position ->
            onSelectedItemChildClick(adapter, view, position)
        }
        rv_bottom_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_bottom_list.addItemDecoration(SpacesItemDecoration(12))
        selectedAdapter.bindToRecyclerView(rv_bottom_list)
        val callback = ItemDragAndSwipeCallback(selectedAdapter)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(rv_bottom_list)
        // Drags start from the fl_feedback_img view, and the true flag makes a long press begin
        // the drag.
        selectedAdapter.enableDragItem(touchHelper, R.id.fl_feedback_img, true)
        selectedAdapter.setOnItemDragListener(null)
        tv_filepath.setOnClickListener {
            onFilePathClick(it)
        }
        iv_back.setOnClickListener {
            onBackClick(it)
        }
        tv_commit.setOnClickListener {
            onCommitClick(it)
        }

        // Loading starts only in the granted callback; the denial callback is empty, so on denial
        // the grid stays empty and no folder popup is ever built.
        PermissionHelper.requestPermissions(this, PermissionHelper.permissionOf(StringDecoder.decode("", "")), StringDecoder.decode("", ""), {
            imageLoadPresenter.loadImages(false)
        }, {
        }, true)
    }

    private fun onFileItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The check comes before adding: with a limit of 4 and four already chosen, a fifth tap
        // only shows a toast. Nothing checks existing entries, so a file tapped twice appears
        // twice in the strip.
        if (selectedAdapter.itemCount >= maxSelectCount) {
            showToast(StringDecoder.decode("", "") + maxSelectCount + "")
            return
        }
        val item = adapter.getItem(position) as LocalFile
        selectedAdapter.addData(item)
        UiHelper.scrollToPosition(adapter.itemCount - 1, rv_bottom_list)
        // After the second pick with a limit of 4, the tip is formatted with 2 and 4.
        tv_tips.text = String.format(getString(R.string.text_image_select_tip), selectedAdapter.itemCount, maxSelectCount)
    }

    private fun onSelectedItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Only iv_delete is registered as a child click view in the strip, so this handler runs
        // only for delete taps.
        selectedAdapter.remove(position)
        tv_tips.text = String.format(getString(R.string.text_image_select_tip), selectedAdapter.itemCount, maxSelectCount)
    }

    private fun onFilePathClick(view: View) {
        // The popup toggles open and shut. The arrow goes back to down in the dismiss listener set
        // in initFolderPopup, so both this path and outside taps reset it.
        popupWindow?.let {
            if (!it.isShowing) {
                it.show()
                UiHelper.setRightDrawable(this, R.mipmap.ic_up, tv_filepath)
            } else {
                it.dismiss()
            }
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onCommitClick(view: View) {
        // With nothing selected, no result is set and the activity stays open.
        if (selectedAdapter.itemCount == 0) {
            return
        }
        val intent = Intent()
        // The map keeps the strip order, including any reordering done by dragging.
        val selectedPaths = selectedAdapter.data.map {
            it.path
        }.toList()
        intent.putStringArrayListExtra(StringDecoder.decode("", ""), ArrayList(selectedPaths))
        setResult(RESULT_OK, intent)
        AnalyticsTracker.trackSearch(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        finish()
    }

    override fun onDestroy() {
        // Dismisses a popup that is still showing before the activity is torn down.
        popupWindow?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        super.onDestroy()
    }

    private fun initFolderPopup() {
        popupWindow = ListPopupWindow(getContext())
        popupWindow?.apply {
            // As a modal popup it takes the touches that land outside it.
            isModal = true
            setContentWidth(resources.displayMetrics.widthPixels)
            // The height stops 50 dp above the top of the bottom layout. If that top is at 1600 px
            // and 50 dp is 150 px, the popup is 1450 px tall. This relies on the layout having
            // been laid out before the data arrives.
            height = ll_bottom_layout.top - DensityUtils2.dpToPx(50f)
            val folderAdapter = FolderAdapter(getContext(), folders)
            setAdapter(folderAdapter)
            setAnchorView(tv_filepath)
            animationStyle = R.style.PopupAnimation
            setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(getContext(), R.color.white)))
            setOnItemClickListener(this@BatchImportActivity)
            setOnDismissListener {
                setArrowDown()
            }
            // Before any folder is chosen, the grid shows the files of the adapter's first folder.
            fileAdapter.setNewData(folderAdapter.firstFolder?.localFiles)
        }
    }

    override fun getSensorEventId(): String? {
        return getString(R.string.sensor_event_id_batch_import)
    }

    override fun getSensorTitle(): String? {
        return getString(R.string.sensor_title_batch_import)
    }
    /**
     * Returns null, so no source name is reported for this screen.
     */
    override fun getSensorSourceName(): String? {
        return null
    }
    /**
     * position indexes folders directly, so the popup rows must keep the same order as that list.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        EventTracker.log("${StringDecoder.decode("", "")}${folders[position]}")
        tv_filepath.text = folders[position].name
        // Swapping in the folder's files replaces the grid contents but leaves the current
        // selection in the strip untouched.
        fileAdapter.setNewData(folders[position].localFiles)
        popupWindow?.dismiss()
        AnalyticsTracker.trackSearch(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))
    }

    /**
     * Only message code 1, the folder list, is handled; any other code is ignored. The cast is
     * unchecked.
     */
    override fun <T : Any?> onDataLoaded(what: Int, any: T) {
        when (what) {
            1 -> {
                folders = any as ArrayList<LocalFolder>
                initFolderPopup()
            }
        }
    }

    /**
     * Called from the popup's dismiss listener to undo the up arrow set in onFilePathClick.
     */
    private fun setArrowDown() {
        UiHelper.setRightDrawable(getContext(), R.mipmap.ic_down, tv_filepath)
    }

}
