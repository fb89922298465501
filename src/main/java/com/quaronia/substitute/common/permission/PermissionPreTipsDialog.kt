/*
 * Shows an AlertDialog that explains a permission before it is requested. Only the positive button
 * runs onConfirm, and the negative button just closes the dialog.
 */
package com.quaronia.substitute.common.permission

import android.app.Activity
import android.app.AlertDialog

/**
 * 申请权限前的说明弹窗：说明权限的用途，点“继续”才发起申请，点“取消”则不申请
 */
class PermissionPreTipsDialog private constructor() {
    companion object {
        fun show(activity: Activity, tips: String, onConfirm: () -> Unit) {
            AlertDialog.Builder(activity)
                .setTitle("权限说明")
                .setMessage(tips)
                .setPositiveButton("继续") { _, _ -> onConfirm() }
                .setNegativeButton("取消", null)
                .show()
        }
    }
}
