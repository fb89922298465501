/*
 * Activity without a layout that opens the app's SelectMaterialActivity and takes the first
 * LocalFile found among the returned extras. It hands that file back to its own caller under
 * localFile, then finishes. Callers start it through start or startForResult and receive
 * REQUEST_CODE.
 */
package com.quaronia.substitute.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.activity.SelectMaterialActivity

/**
 * 替身页面的素材选择：用应用的素材选择页选图，选中的文件放在 "localFile" 里交回；没选就取消
 */
class SubstituteSelectMaterialActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts the picker only on first creation. After recreation the picker is already open,
        // and starting it again would open a second one.
        if (savedInstanceState == null) SelectMaterialActivity.startForResult(this, 0, REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Scans every extra value instead of reading a fixed key and keeps the first value that is
        // a LocalFile. No extras give null.
        val file = data?.extras?.let { extras -> extras.keySet().map { extras.getSerializable(it) } }
            ?.filterIsInstance<LocalFile>()?.firstOrNull()
        // Without RESULT_OK and a file no result is set, so the caller gets the default canceled
        // result.
        if (resultCode == RESULT_OK && file != null) setResult(RESULT_OK, Intent().putExtra("localFile", file))
        finish()
    }

    companion object {
        /**
         * Used both for the picker request and by callers that start this activity.
         * onActivityResult does not compare it.
         */
        private const val REQUEST_CODE = 1029

        fun start(activity: Activity) =
            activity.startActivityForResult(Intent(activity, SubstituteSelectMaterialActivity::class.java), REQUEST_CODE)

        fun startForResult(fragment: Fragment) =
            fragment.startActivityForResult(Intent(fragment.requireContext(), SubstituteSelectMaterialActivity::class.java), REQUEST_CODE)
    }
}
