/*
 * Checks and requests runtime permissions. hasPermissions checks each entry against the
 * application context. requestPermissions calls onGranted at once when all are already held;
 * otherwise it can show a toast and then asks through PermissionUtils. isGranted checks only
 * READ_PHONE_STATE.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils
import com.quaronia.finevideo.AppContext

/**
 * 运行时权限
 */
object PermissionHelper {

    /** 启动时申请的权限是否都已授予 */
    @JvmStatic
    fun isGranted(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED

    /** 权限组 [group] 里的权限 */
    @JvmStatic
    fun permissionOf(group: String): List<String> = PermissionConstants.getPermissions(group).toList()

    /** 这些权限是否都已授予 */
    @JvmStatic
    fun hasPermissions(permissions: List<String>): Boolean = permissions.all {
        // An empty list counts as granted, because all returns true when there is no element.
        ContextCompat.checkSelfPermission(AppContext.getInstance(), it) == PackageManager.PERMISSION_GRANTED
    }

    /** 申请权限，[showTip] 时先提示 [tip]；都授予时回调 [onGranted]，否则 [onDenied] */
    @JvmStatic
    fun requestPermissions(
        activity: Activity,
        permissions: List<String>,
        tip: String,
        onGranted: () -> Unit,
        onDenied: () -> Unit,
        showTip: Boolean
    ) {
        // If everything is already granted, onGranted runs synchronously and no system dialog is
        // shown.
        if (hasPermissions(permissions)) {
            onGranted()
            return
        }
        if (showTip) ToastHelper.show(tip, activity)
        // Spreads the list into varargs. The result comes later through the callback, never from
        // this call.
        PermissionUtils.permission(*permissions.toTypedArray()).callback(object : PermissionUtils.SimpleCallback {
            override fun onGranted() = onGranted()

            override fun onDenied() = onDenied()
        }).request()
    }
}
