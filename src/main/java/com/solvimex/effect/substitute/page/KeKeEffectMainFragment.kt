/*
 * Serves as the main screen for the cartoon effects, with entry points for taking a photo, picking
 * one from the album, and previewing four cartoon styles. The camera path first checks for camera
 * permission. If it is missing, the first tap shows an explanation dialog and later taps request
 * the permission directly; the camera page opens once permission is granted. The album path starts
 * a picker for a result, and onActivityResult sends the chosen file and style on to the edit page.
 * Permission requests turn PermissionHelper's callbacks into a suspended Boolean inside
 * lifecycleScope coroutines.
 */
package com.solvimex.effect.substitute.page

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.solvimex.effect.substitute.databinding.KekeeffectFragmentMainBinding
import com.solvimex.effect.substitute.playway.bean.KeKeEffectPlayWayItemType
import com.solvimex.effect.substitute.playway.page.KeKeEffectPlayWayEditActivity
import com.solvimex.effect.substitute.playway.page.KeKeEffectPlayWayPreviewActivity
import com.quaronia.substitute.base.BaseSubstituteVBFragment
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.substitute.common.SubstituteSelectMaterialActivity
import com.quaronia.substitute.common.permission.PermissionPreTipsDialog
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import unnamed.PermissionHelper

class KeKeEffectMainFragment : BaseSubstituteVBFragment<KekeeffectFragmentMainBinding, ViewModel>() {
    /**
     * Only the camera permission is needed, and both launchCameraActivity and checkPermission test
     * against this same list.
     */
    private val permissions = listOf(Manifest.permission.CAMERA)
    /**
     * Belongs to this fragment instance, so a newly created fragment shows the explanation dialog
     * again on its first camera tap without permission.
     */
    private var permissionTipShown = false
    private val tipText =
        "此功能需要拍摄权限, 仅用于拍摄照片进行漫画风处理，用完即删，不会保留您的人脸照片和数据信息，请知悉"

    override fun initListener() {
        getBinding().camera.setOnClickListener {
            launchCameraActivity()
        }

        getBinding().album.setOnClickListener {
            SubstituteSelectMaterialActivity.Companion.startForResult(this)
        }

        // 跳转到漫画风预览页面
        getBinding().classicCartoon.setOnClickListener {
            // The four style buttons differ only in the play-way type they pass, which tells the
            // preview page which style to show.
            KeKeEffectPlayWayPreviewActivity.Companion.start(
                requireContext(),
                KeKeEffectPlayWayItemType.CLASSIC_CARTOON
            )
        }
        getBinding().hkCartoon.setOnClickListener {
            KeKeEffectPlayWayPreviewActivity.Companion.start(
                requireContext(),
                KeKeEffectPlayWayItemType.HK_CARTOON
            )
        }
        getBinding().tcCartoon.setOnClickListener {
            KeKeEffectPlayWayPreviewActivity.Companion.start(
                requireContext(),
                KeKeEffectPlayWayItemType.TC_CARTOON
            )
        }
        getBinding().jpCartoon.setOnClickListener {
            KeKeEffectPlayWayPreviewActivity.Companion.start(
                requireContext(),
                KeKeEffectPlayWayItemType.JP_CARTOON
            )
        }

    }


    /**
     * Returns true right away when the permission is already held. Otherwise it suspends until
     * PermissionHelper calls onGranted or onDenied, and resumes with true or false.
     */
    private suspend fun checkPermission(tipTxt: String): Boolean {
        if (PermissionHelper.hasPermissions(permissions)) {
            return true
        } else {
            return suspendCoroutine { continuation ->
                PermissionHelper.requestPermissions(
                    requireActivity(),
                    permissions,
                    tipTxt,
                    onGranted = {
                        continuation.resume(true)
                    },
                    onDenied = {
                        continuation.resume(false)
                    },
                    showTip = true
                )
            }
        }
    }

    override fun initView() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results without RESULT_OK, with no data, or with no "localFile" extra are ignored.
        // requestCode is not checked, so any result that meets these conditions is handled here.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("localFile")) {
                val file = data.getSerializableExtra("localFile") as LocalFile
                // A result with no "key_type" extra opens the editor with ORIGIN_CARTOON, and a
                // result that has one opens it with that type.
                val PlayWayType =
                    (data.getSerializableExtra("key_type") ?: KeKeEffectPlayWayItemType.ORIGIN_CARTOON) as KeKeEffectPlayWayItemType
                KeKeEffectPlayWayEditActivity.Companion.start(requireContext(), file, PlayWayType)

            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): KekeeffectFragmentMainBinding {
        return KekeeffectFragmentMainBinding.inflate(inflater, container, false)
    }

    private fun launchCameraActivity() {
        lifecycleScope.launch {
            // 已授权
            if (PermissionHelper.hasPermissions(permissions)) {
                // 直接进入相机页面
                KeKeEffectCameraActivity.Companion.start(requireActivity())
            } else {
                // The flag is set as soon as show() returns, not from the dialog's callback. Later
                // taps therefore go straight to the system request, whatever the user did in the
                // dialog.
                if (!permissionTipShown) {
                    PermissionPreTipsDialog.Companion.show(requireActivity(), tipText) {
                        // 去申请权限
                        requestPermission(
                            afterGrantedTask = {
                                KeKeEffectCameraActivity.Companion.start(requireActivity())
                            }, afterDeniedTask = {

                            })
                    }
                    permissionTipShown = true
                } else {
                    requestPermission(afterGrantedTask = {
                        KeKeEffectCameraActivity.Companion.start(requireActivity())
                    }, afterDeniedTask = {

                    })
                }
            }
        }

    }

    /**
     * Starts its own coroutine so callers do not suspend. Both call sites pass an empty denied
     * task, so a refusal leaves the user on this page with nothing further shown.
     */
    private fun requestPermission(
        tipTxt: String = tipText, afterGrantedTask: () -> Unit, afterDeniedTask: () -> Unit
    ) {
        lifecycleScope.launch {
            if (checkPermission(tipTxt)) {
                afterGrantedTask()
            } else {
                afterDeniedTask()
            }
        }
    }


}
