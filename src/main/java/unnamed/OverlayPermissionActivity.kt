/*
 * Handles the SYSTEM_ALERT_WINDOW step of a request built by PermissionBuilder. On Android 6.0 and
 * later it checks Settings.canDrawOverlays. If the permission is missing, it passes it to the
 * rationale callback, or else to the forward callback, and finishes when neither is set. Below 6.0
 * the permission is recorded as granted without asking. A denial ends the whole request through
 * finishRequest.
 */
package unnamed

import android.os.Build
import android.provider.Settings

internal class OverlayPermissionActivity(permissionBuilder: PermissionBuilder) :
    BasePermissionActivity(permissionBuilder) {
    override fun request() {
        // 是否需要获取悬浮窗权限
        if (permissionBuilder.isOverlayNeeded) {
            // 在 Android 6.0 才支持这个权限
            if (permissionBuilder.sdkVersion >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(permissionBuilder.context)) {
                    // 已授权，直接结束
                    finish()
                } else {
                    // 没有设置回调时直接结束
                    if (permissionBuilder.forwardCallback == null &&
                        permissionBuilder.rationaleCallback == null
                    ) {
                        finish()
                        // Without this return, the rationale or forward branch below would run
                        // after finish().
                        return
                    }
                    val permission = "android.permission.SYSTEM_ALERT_WINDOW"
                    val permissions = listOf(permission)
                    // The rationale callback takes priority when both callbacks are set; true is
                    // passed through to showRationale unchanged.
                    if (permissionBuilder.rationaleCallback != null) {
                        permissionBuilder.rationaleCallback!!.showRationale(
                            request, permissions,
                            true
                        )
                    } else {
                        // The !! holds because the check above guarantees that at least one of the
                        // two callbacks is non-null.
                        permissionBuilder.forwardCallback!!.forward(request, permissions)
                    }
                }
            } else {
                // Android 6.0 以下直接视为已授权
                permissionBuilder.grantedPermissions.add("android.permission.SYSTEM_ALERT_WINDOW")
                // Removing it from deniedPermissions keeps the permission from appearing in both
                // sets.
                permissionBuilder.deniedPermissions.remove("android.permission.SYSTEM_ALERT_WINDOW")
                finish()
            }
        } else {
            finish()
        }
    }

    override fun onDenied(permissions: List<String>) {
        // Any denial finishes the whole request through the builder rather than calling finish()
        // for this step.
        permissionBuilder.finishRequest(this)
    }

}
