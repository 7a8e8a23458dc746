/*
 * Reports whether the app is in dark mode by reading the night bits of the context's current
 * configuration uiMode. register and unregister only call the DarkModeApi defaults.
 */
package com.baidu.navisdk.impl.uimode

import android.content.Context
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_UNDEFINED
import android.content.res.Configuration.UI_MODE_NIGHT_YES

import com.baidu.navisdk.api.uimode.interfaces.DarkModeApi
import com.baidu.navisdk.autoinject.annotation.Instance

@Instance
class DarkModeImpl : DarkModeApi {

    override fun register() {
        super.register()
    }
    override fun isDarkMode(context: Context): Boolean {
        return isNightMode(context)
    }

    override fun unregister() {
        super.unregister()
    }

    private fun isNightMode(context: Context): Boolean {
        val uiMode = context.resources.configuration.uiMode
        // Masking keeps only the night bits of uiMode. A masked value equal to UI_MODE_NIGHT_YES
        // returns true. NO, UNDEFINED or any other value returns false.
        when(UI_MODE_NIGHT_MASK and uiMode ){
            UI_MODE_NIGHT_YES -> {
                return true
            }
            UI_MODE_NIGHT_NO -> {
                return false
            }
            UI_MODE_NIGHT_UNDEFINED -> {
                return false

            }
            else -> return false
        }
    }
}
