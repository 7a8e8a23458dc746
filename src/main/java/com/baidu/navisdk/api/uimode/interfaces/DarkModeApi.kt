/*
 * Reports whether a context shows dark mode; register and unregister do nothing unless overridden.
 */
package com.baidu.navisdk.api.uimode.interfaces

import android.content.Context
import com.baidu.navisdk.api.ApiModule

/**
 * 深色模式
 */
interface DarkModeApi : ApiModule {

    fun register() {
    }

    fun isDarkMode(context: Context): Boolean

    fun unregister() {
    }
}
