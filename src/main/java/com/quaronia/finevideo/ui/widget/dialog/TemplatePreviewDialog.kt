/*
 * A popup showing one media file at full size, with a button to pick it. Callers set the position,
 * the preview list and the current file, then call showPreview, which loads the current file's
 * path into the image and opens the popup. The select button dismisses and reports the position,
 * true and the current file to the listener.
 */
package com.quaronia.finevideo.ui.widget.dialog

import android.content.Context
import android.view.View
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogTemplatePreviewBinding
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import razerdp.basepopup.BasePopupWindow
import unnamed.GlideImageLoader

/**
 * 素材大图预览弹窗，可直接选中当前素材
 */
class TemplatePreviewDialog(context: Context) : BasePopupWindow(context) {

    interface OnSelectListener {
        fun onSelect(position: Int, selected: Boolean, file: LocalFile?)
    }

    private var position = 0
    private var previewData: List<LocalFile> = emptyList()
    private var currentFile: LocalFile? = null
    private var onSelectListener: OnSelectListener? = null
    private var binding: DialogTemplatePreviewBinding? = null

    init {
        setContentView(createPopupById(R.layout.dialog_template_preview))
        setPopupFadeEnable(true)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogTemplatePreviewBinding.bind(contentView).apply {
            tvSelect.setOnClickListener {
                dismiss()
                onSelectListener?.onSelect(position, true, currentFile)
            }
        }
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun setPreviewData(previewData: List<LocalFile>) {
        this.previewData = previewData
    }

    fun setCurrentFile(file: LocalFile) {
        // Prefers the instance in previewData that has the same path and falls back to the passed
        // file if none matches. Call setPreviewData first, or the lookup searches the old list.
        currentFile = previewData.firstOrNull { it.path == file.path } ?: file
    }

    fun setOnSelectListener(listener: OnSelectListener) {
        onSelectListener = listener
    }

    /** 显示当前素材的大图 */
    fun showPreview() {
        // If the views are not bound yet, the image load is skipped but the popup still opens.
        binding?.let { GlideImageLoader.loadDefault(context, currentFile?.path, it.ivPreviewImage) }
        showPopupWindow()
    }
}
