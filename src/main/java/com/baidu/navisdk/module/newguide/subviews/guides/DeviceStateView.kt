package com.baidu.navisdk.module.newguide.subviews.guides

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.ui.util.ViewUtils

/**
 * The device state row of a guide panel (satellite and sensor signal), built into the panel
 * [parentView]; [host] is what the panel's component hands it (the page or its sub view).
 */
class DeviceStateView(private val context: Context, parentView: View?, private var host: Any?) {

    private var stateView: View? = null

    init {
        attach(parentView)
    }

    private fun attach(parentView: View?) {
        stateView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        stateView = (parentView as? ViewGroup)?.let { panel ->
            ViewUtils.inflate(context, R.layout.nsdk_layout_rg_device_state_view, panel, false).also { panel.addView(it) }
        }
    }

    fun show() {
        stateView?.visibility = View.VISIBLE
    }

    fun hide() {
        stateView?.visibility = View.GONE
    }

    /** The panel was rebuilt for another orientation: the row moves into [panelView]. */
    fun onOrientationChanged(panelView: View?, orientation: Int) {
        val shown = stateView?.visibility == View.VISIBLE
        attach(panelView)
        if (shown) show() else hide()
    }

    fun updateViewModelHost(host: Any?) {
        this.host = host
    }

    fun dispose() {
        stateView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        stateView = null
        host = null
    }
}
