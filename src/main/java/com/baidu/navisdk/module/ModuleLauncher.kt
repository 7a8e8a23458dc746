package com.baidu.navisdk.module

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.baidu.navisdk.embed.R

/**
 * Opens the host's modules from the navigation pages: a module of the host app by its id, and the
 * route share.
 */
class ModuleLauncher private constructor() {

    /** True while a route share is being prepared (the page shows its loading text). */
    var shareLoading = false

    /**
     * Opens the host app's module [moduleId] with [args]: the app's launch intent with the id in
     * "module_id". [newTask] starts it in a task of its own. False when the app has no launch intent.
     */
    fun launch(context: Context?, args: Bundle?, moduleId: Int, newTask: Boolean): Boolean {
        context ?: return false
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return false
        intent.putExtra("module_id", moduleId)
        args?.let { intent.putExtras(it) }
        if (newTask || context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return true
    }

    /**
     * Shares the route being driven through the system's share sheet; [shareType] and [fromNavi]
     * go along in the intent. False without an activity.
     */
    fun startRouteShare(activity: Activity?, shareType: Int, fromNavi: Boolean): Boolean {
        activity ?: return false
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra("share_type", shareType)
            .putExtra("from_navi", fromNavi)
            .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.nsdk_route_share_text))
        activity.startActivity(Intent.createChooser(send, null))
        return true
    }

    companion object {
        private val instance = ModuleLauncher()

        @JvmStatic
        fun getInstance(): ModuleLauncher = instance
    }
}
