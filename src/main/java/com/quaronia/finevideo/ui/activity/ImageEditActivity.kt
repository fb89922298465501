package com.quaronia.finevideo.ui.activity

import android.os.Bundle
import android.widget.TextView
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import unnamed.StringDecoder

/**
 * 图片模板编辑页：由模板列表带着模板名打开
 */
class ImageEditActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_image_edit

    override fun onViewReady(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(StringDecoder.decode("", ""))
    }
}
