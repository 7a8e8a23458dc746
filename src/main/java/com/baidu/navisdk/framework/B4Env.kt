package com.baidu.navisdk.framework

import android.content.Context

/**
 * The environment of the pages before navigation: the host's application context.
 */
class B4Env private constructor() {

    /** The host's application context, or null before the host has set it. */
    fun getCtx(): Context? = try {
        AppContextHolder.getInstance().getContext()
    } catch (e: IllegalStateException) {
        null
    }

    companion object {
        private val instance = B4Env()

        @JvmStatic
        fun getInstance(): B4Env = instance
    }
}
