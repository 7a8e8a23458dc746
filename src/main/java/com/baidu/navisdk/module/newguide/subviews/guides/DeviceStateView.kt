package com.baidu.navisdk.module.newguide.subviews.guides

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.devicestate.RGDeviceStateViewVM
import com.baidu.navisdk.pronavi.data.vm.devicestate.SatelliteSignalData
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.util.ViewUtils

/**
 * The device state row of a guide panel (satellite and sensor signal), built into the panel
 * [parentView]; [host] is what the panel's component hands it (the page or its sub view). The row
 * tells the satellite signal of the page's device state model ("No GPS" when it is lost).
 */
class DeviceStateView(private val context: Context, parentView: View?, private var host: Any?) {

    private var stateView: View? = null

    private var satellite: LiveData<SatelliteSignalData>? = null

    private val satelliteObserver = Observer<SatelliteSignalData?> { showSignal(it) }

    init {
        attach(parentView)
        observe()
    }

    /** Follows the satellite signal of the page: [host]'s when it is the page, else the guided page's. */
    private fun observe() {
        satellite?.removeObserver(satelliteObserver)
        val page = host as? RouteGuideUiContext ?: RouteGuideManager.getInstance().getUiContext()
        satellite = page?.getUiModel(RGDeviceStateViewVM::class.java)?.getSatelliteLiveData()
        satellite?.observeForever(satelliteObserver)
    }

    private fun showSignal(data: SatelliteSignalData?) {
        stateView?.findViewById<TextView>(R.id.bnav_rg_device_state_text)?.text = data?.signalText ?: ""
    }

    private fun attach(parentView: View?) {
        stateView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        stateView = (parentView as? ViewGroup)?.let { panel ->
            ViewUtils.inflate(context, R.layout.nsdk_layout_rg_device_state_view, panel, false).also { panel.addView(it) }
        }
        showSignal(satellite?.value)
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
        observe()
    }

    fun dispose() {
        satellite?.removeObserver(satelliteObserver)
        satellite = null
        stateView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        stateView = null
        host = null
    }
}
