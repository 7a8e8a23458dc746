package com.baidu.navisdk.util.common

import android.app.Activity
import android.content.Intent
import android.provider.Settings

/**
 * Opens the system screens that the guidance page sends the user to, by request code; the
 * result comes back to the page's onActivityResult under the same code.
 */
object ActivityLauncher {

    /** The battery saver settings, opened from the power save dialog. */
    const val REQUEST_POWER_SAVE = 4101

    /** False when no screen answers the code or none can be started. */
    @JvmStatic
    fun startForResult(activity: Activity?, requestCode: Int): Boolean {
        val action = when (requestCode) {
            REQUEST_POWER_SAVE -> Settings.ACTION_BATTERY_SAVER_SETTINGS
            else -> return false
        }
        return try {
            activity?.startActivityForResult(Intent(action), requestCode) != null
        } catch (e: Exception) {
            LogUtil.e("ActivityLauncher", e.toString())
            false
        }
    }
}
