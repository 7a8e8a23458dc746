package com.baidu.navisdk.ui.util

import android.content.Context
import android.widget.Toast
import com.baidu.navisdk.util.common.LogModule

/**
 * Short toasts of the navigation slice. Debug toasts show only in debug mode; none shows while
 * the navigation page is in the background.
 */
object TipTool {

    @Volatile
    private var foreground = true

    @JvmStatic
    fun setIsForeground(isForeground: Boolean) {
        foreground = isForeground
    }

    @JvmStatic
    fun onCreateToastDialog(context: Context?, msg: String?) {
        if (context == null || msg.isNullOrEmpty() || !foreground) return
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun onCreateToastDialog2(context: Context?, msg: String?) = onCreateToastDialog(context, msg)

    @JvmStatic
    fun onCreateDebugToast(context: Context?, msg: String?) {
        if (LogModule.isDebugMode) onCreateToastDialog(context, msg)
    }
}
