package com.baidu.navisdk.util.common

import android.app.Activity
import android.content.pm.PackageManager
import android.util.SparseArray
import androidx.core.app.ActivityCompat
import com.baidu.navisdk.ui.routeguide.RouteGuideManager

/**
 * Asks the user for the permissions of a request code (2: the microphone) on the navigation
 * page's activity. The callback hears at once when they are held already, else when the host
 * hands the activity's answer to [onRequestPermissionsResult].
 */
class PermissionRequester private constructor() {

    fun interface Callback {
        fun onResult(requestCode: Int, isOk: Boolean, permissions: ArrayList<String>?)
    }

    private val pending = SparseArray<Callback>()

    fun requestPermission(requestCode: Int, callback: Callback) {
        val permissions = permissionsOf(requestCode)
        val activity: Activity? = RouteGuideManager.getInstance().getActivity()
        if (permissions.all { PermissionChecker.hasPermission(activity, it) }) {
            callback.onResult(requestCode, true, permissions)
            return
        }
        if (activity == null) {
            callback.onResult(requestCode, false, permissions)
            return
        }
        pending.put(requestCode, callback)
        ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), requestCode)
    }

    fun request(requestCode: Int, callback: Callback) = requestPermission(requestCode, callback)

    /** The activity's answer to a request made here. */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val callback = pending.get(requestCode) ?: return
        pending.remove(requestCode)
        val ok = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        callback.onResult(requestCode, ok, ArrayList(permissions.toList()))
    }

    private fun permissionsOf(requestCode: Int): ArrayList<String> = when (requestCode) {
        2 -> arrayListOf(android.Manifest.permission.RECORD_AUDIO)
        else -> arrayListOf()
    }

    companion object {
        private val instance = PermissionRequester()

        @JvmStatic
        fun getInstance(): PermissionRequester = instance
    }
}
