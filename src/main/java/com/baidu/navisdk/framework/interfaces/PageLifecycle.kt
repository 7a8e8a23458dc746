package com.baidu.navisdk.framework.interfaces

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View

/**
 * The life of a page that a host activity holds: the host passes on its own onCreate, onStart,
 * onResume, onPause, onStop and onDestroy, and asks for the page's view after onCreate.
 */
interface PageLifecycle {
    fun onCreate(context: Context?, savedInstanceState: Bundle?)

    fun onCreateView(activity: Activity?, savedInstanceState: Bundle?, rootView: View?): View?

    fun onStart()

    fun onResume()

    fun onPause()

    fun onStop()

    fun onDestroy()
}
