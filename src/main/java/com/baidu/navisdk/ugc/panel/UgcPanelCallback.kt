package com.baidu.navisdk.ugc.panel

import android.app.Activity
import android.os.Bundle

/**
 * What a UGC panel asks of the page that shows it: its activity, how it shows (mode, title,
 * cancelable), and to be told of the panel's events and of its closing.
 */
interface UgcPanelCallback {
    fun onClose()

    fun getActivity(): Activity

    fun onEvent(code: Int, bundle: Bundle)

    fun getMode(): Int

    fun isTitleVisible(): Boolean

    fun isCancelable(): Boolean
}
