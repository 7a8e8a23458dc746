package com.baidu.navisdk.framework

import android.app.Activity
import android.app.Application
import android.content.Context
import java.lang.ref.WeakReference

/**
 * Holds the application context of the host, and the activity in front, for code that has no
 * context of its own. The host sets them when it starts the navigation slice.
 */
class AppContextHolder private constructor() {

    private var appContext: Context? = null
    private var activityRef: WeakReference<Activity>? = null

    /** Keeps the application context of the given one. */
    fun setContext(context: Context) {
        appContext = context.applicationContext ?: context
    }

    fun getContext(): Context = appContext ?: throw IllegalStateException("AppContextHolder: context not set")

    fun getApplicationContext(): Context = getContext()

    fun getApplication(): Application = getContext() as Application

    fun setCurrentActivity(activity: Activity?) {
        activityRef = activity?.let { WeakReference(it) }
    }

    fun getCurrentActivity(): Activity? = activityRef?.get()

    fun getActivity(): Activity? = getCurrentActivity()

    companion object {
        private val instance = AppContextHolder()

        @JvmStatic
        fun getInstance(): AppContextHolder = instance

        @JvmStatic
        fun get(): AppContextHolder = instance
    }
}
