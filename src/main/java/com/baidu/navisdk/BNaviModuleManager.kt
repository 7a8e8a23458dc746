package com.baidu.navisdk

import android.content.Intent
import android.net.Uri
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.framework.AppContextHolder

/**
 * What the host module tells the navigation slice.
 */
object BNaviModuleManager {

    /** The background colour of the host module's panels over the map. */
    @JvmStatic
    fun getBgColor(): Int = com.baidu.navisdk.ui.util.ViewUtils.getColor(com.baidu.navisdk.embed.R.color.nsdk_rg_module_bg)

    /** The car plate number kept on this device. */
    @JvmStatic
    fun getCarNum(): String? = BNSettingManager.getCarPlateToLocal()

    /**
     * Opens the system settings page of [action] (a Settings.ACTION_… name) for this app, from the
     * activity in front when there is one; false when no page answers.
     */
    @JvmStatic
    fun openSystemSettings(action: String): Boolean {
        val holder = AppContextHolder.getInstance()
        val activity = holder.getActivity()
        val context = activity ?: holder.getContext()
        val intent = Intent(action, Uri.parse("package:" + context.packageName))
        if (activity == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }
}
