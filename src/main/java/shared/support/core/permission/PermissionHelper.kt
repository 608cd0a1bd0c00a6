/*
 * Asks the system, under one fixed request code, only for the permissions that XXPermissions
 * reports as not granted. No request is made when every permission is granted or when none were
 * passed.
 */
package shared.support.core.permission

import android.app.Activity
import androidx.core.app.ActivityCompat
import com.hjq.permissions.XXPermissions

/**
 *  权限申请：只申请还没有授予的权限
 */
class PermissionHelper {

    companion object {

        const val REQUEST_CODE = 0x1001

        fun requestPermissions(activity: Activity, vararg permissions: String) {
            val denied = permissions.filter { !XXPermissions.isGranted(activity, it) }
            if (denied.isEmpty()) return
            ActivityCompat.requestPermissions(activity, denied.toTypedArray(), REQUEST_CODE)
        }
    }
}
