/*
 * Shows a preview screen for one play-way type, which arrives as an intent extra set by start. A
 * button opens material selection. When that returns RESULT_OK with a "localFile" extra, the edit
 * screen opens with that file and the stored type.
 */
package com.solvimex.effect.substitute.playway.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.gyf.immersionbar.ImmersionBar
import com.solvimex.effect.substitute.R
import com.solvimex.effect.substitute.databinding.KekeeffectActivityPlayWayPreviewBinding
import com.solvimex.effect.substitute.playway.bean.KeKeEffectPlayWayItemType
import com.quaronia.substitute.base.BaseSubstituteActivity
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.substitute.common.SubstituteSelectMaterialActivity

class KeKeEffectPlayWayPreviewActivity :
    BaseSubstituteActivity<KekeeffectActivityPlayWayPreviewBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(true, 0.2f)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
        binding.btnSelectMaterial.setOnClickListener {
            // The picked file comes back through onActivityResult below.
            SubstituteSelectMaterialActivity.start(this)
        }
        binding.ivBack.setOnClickListener {
            finish()
        }
    }

    /**
     * The request code is not checked. Any result with RESULT_OK that carries a "localFile" extra
     * opens the editor.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (data?.hasExtra("localFile") == true) {
                val localFile = data.getSerializableExtra("localFile") as LocalFile
                // This activity is not finished here, so going back from the editor returns to the
                // preview.
                KeKeEffectPlayWayEditActivity.start(
                    this,
                    localFile,
                    (intent.getSerializableExtra(KEY_TYPE)
                            ?: KeKeEffectPlayWayItemType.ORIGIN_CARTOON) as KeKeEffectPlayWayItemType
                )
            }
        }
    }


    companion object {

        private const val KEY_TYPE = "key_type"

        fun start(context: Context, type: KeKeEffectPlayWayItemType) {
            val intent = Intent(context, KeKeEffectPlayWayPreviewActivity::class.java)
            // The enum type is stored as a Serializable extra, and onActivityResult reads it back
            // under the same key.
            intent.putExtra(KEY_TYPE, type)
            context.startActivity(intent)
        }

    }
}
