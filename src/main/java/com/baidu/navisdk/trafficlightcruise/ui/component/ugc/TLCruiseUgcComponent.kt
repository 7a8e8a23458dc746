/*
 * Hosts a UGC event detail panel inside the traffic-light cruise page. The component shows or
 * hides its whole container from the traffic light live data, and openPanel creates the UgcPanel
 * only when none exists. The single ugcPanel field is shared state: back press, stop and the
 * panel's own close callback all clear it, so the next openPanel builds a fresh panel. On a
 * configuration change, a showing panel is dropped and openPanel runs again on a worker task with
 * the stored event id and bundle, flagged as an orientation change. The panel's load and state
 * callbacks switch the map's UGC highlight on or off.
 */
package com.baidu.navisdk.trafficlightcruise.ui.component.ugc

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.comapi.ugc.UgcBound
import com.baidu.navisdk.comapi.ugc.UgcListener
import com.baidu.navisdk.cruise.logic.func.mapevent.CruiseMapEventListener
import com.baidu.navisdk.cruise.ui.component.CruiseComponent
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.trafficlightcruise.data.TrafficLightData
import com.baidu.navisdk.trafficlightcruise.model.TLCruiseModel
import com.baidu.navisdk.trafficlightcruise.ui.TLCruiseUiContext
import com.baidu.navisdk.ugc.panel.UgcPanelCallback
import com.baidu.navisdk.ugc.external.UgcPanel
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter

class TLCruiseUgcComponent(ctx: TLCruiseUiContext) : CruiseComponent<TLCruiseUiContext>(ctx) {

    /**
     * Null whenever no panel is held; openPanel only constructs and loads a panel while this is
     * null, so clearing it is what forces a reload.
     */
    private var ugcPanel: UgcPanel? = null

    /**
     * Arguments that onConfigurationChanged hands back to openPanel when it rebuilds the panel.
     */
    private var eventId: String? = null
    private var panelBundle: Bundle? = null

    override fun getComponentName(): String = "CruiseUgcComponent"

    override fun getContainerId(): Int = R.id.ugc_event_container

    override fun createView(id: Int, view: View?): View {
        return pageContext().inflateView(R.layout.nsdk_layout_ugc_detail_panel, null, false)
    }

    override fun onBindModels() {
        super.onBindModels()
        val logicModel = this.uiContext.getLogicModel(TLCruiseModel::class.java)
        // Observed with this component as lifecycle owner; the whole root container, not just the
        // panel, follows isUgcVisible.
        logicModel?.trafficLightLiveData()?.observe(this@TLCruiseUgcComponent, Observer<TrafficLightData> { data ->
            val showUgc = data.isUgcVisible()
            rootView?.visibility = if (showUgc) View.VISIBLE else View.GONE
        })
    }

    override fun onBackPressed(): Boolean {
        // Consumes the back press only while a panel is showing. The panel is then hidden,
        // released and forgotten. Otherwise false lets the page handle back.
        val panel = ugcPanel
        if (panel != null && panel.isShowing) {
            panel.hide()
            panel.release()
            ugcPanel = null
            return true
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request codes the panel claims are forwarded; any other result is ignored here.
        if (ugcPanel?.canHandleResult(requestCode) == true) {
            ugcPanel?.handleActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val panel = ugcPanel
        if (panel != null && panel.isShowing) {
            // Clearing the field first makes openPanel build and load a new panel for the new
            // configuration instead of reusing the old one.
            ugcPanel = null
            WorkerCenter.postTask(object : LiteWorkerTask("BNWorkerCenter::onConfigurationChanged") {
                override fun run() {
                    openPanel(eventId, panelBundle, true, ugcListener)
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ugcPanel = null
    }

    override fun onPause() {
        super.onPause()
        ugcPanel?.pause()
        // Registration mirrors onResume, so the map event listener is attached only between resume
        // and pause.
        pageContext().removeListener(mapEventListener)
    }

    override fun onResume() {
        super.onResume()
        pageContext().addListener(mapEventListener)
        ugcPanel?.resume()
    }

    override fun onStop() {
        super.onStop()
        // releasePanel only drops a panel that is showing; a hidden one stays in ugcPanel.
        releasePanel()
    }

    private fun openPanel(
        eventId: String?,
        bundle: Bundle?,
        isOrientationChange: Boolean,
        listener: UgcListener
    ) {
        // The flag travels in the caller's bundle; with a null bundle no flag is set and load
        // receives null.
        bundle?.putBoolean("isOrientationChange", isOrientationChange)

        // An existing panel is reused as is, skipping listener setup and load; only the width
        // update and show run again.
        if (ugcPanel == null) {
            ugcPanel = UgcPanel(this.uiContext.activity, rootView as ViewGroup?,
                object : UgcPanelCallback {
                    override fun onClose() {
                        // Closing from inside the panel dismisses it and clears the field, so a
                        // later open starts over.
                        ugcPanel?.dismiss()
                        ugcPanel = null
                    }

                    override fun getActivity(): Activity = this@TLCruiseUgcComponent.uiContext.activity

                    override fun onEvent(code: Int, bundle: Bundle) {
                    }

                    override fun getMode(): Int = 0

                    override fun isTitleVisible(): Boolean = true

                    override fun isCancelable(): Boolean = true
                }
            )
            ugcPanel?.setListener(listener)
            ugcPanel?.load(eventId, bundle)
        }
        updatePanelWidth()
        ugcPanel?.show()
    }

    /**
     * Gives the detail menu a fixed width and left margin only on a tablet in orientation 2;
     * phones and other tablet orientations get full width and no margin. Returns without change
     * when the menu view is missing or its params are not RelativeLayout params.
     */
    private fun updatePanelWidth() {
        val menuContainer = rootView?.findViewById<View>(R.id.bnav_rg_ugc_detail_menu_container) ?: return
        val layoutParams = menuContainer.layoutParams
        if (layoutParams != null && layoutParams is RelativeLayout.LayoutParams) {
            if (this.uiContext.isTabletMode) {
                // orientation 2 is landscape
                if (orientation == 2) {
                    layoutParams.width = ViewUtils.dimenToPx(R.dimen.nsdk_rg_icar_tl_cruise_search_width)
                    layoutParams.leftMargin = ViewUtils.dimenToPx(R.dimen.nsdk_rg_icar_tl_cruise_search_margin_left)
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.leftMargin = 0
                }
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.leftMargin = 0
            }
        }
    }

    private fun releasePanel() {
        val panel = ugcPanel
        if (panel != null && panel.isShowing) {
            ugcPanel?.release()
            ugcPanel = null
        }
    }

    private fun setMapHighlight(
        isOn: Boolean,
        index: Int,
        version: Int,
        eventId: String?,
        bizId: String?
    ) {
        // Does nothing while the map controller is not yet available.
        if (BNMapController.getInstance().getMapController() != null) {
            BNMapController.getInstance().getMapController().setUgcHighlight(
                isOn, index, version, eventId, bizId
            )
        }
    }

    private val ugcListener = object : UgcListener {
        override fun onLoadDataDone(bundle: Bundle?, ugcBound: UgcBound?) {
            if (LogUtil.LOGGABLE) {
                LogUtil.e(tag, "onLoadDataDone: $bundle, bound: $ugcBound")
            }
            // A missing isHighlightedState key counts as true, so highlighting is on by default;
            // absent ints read as 0 and absent strings as null.
            if (bundle != null && bundle.getBoolean("isHighlightedState", true)) {
                setMapHighlight(
                    true,
                    bundle.getInt("jamIndex"),
                    bundle.getInt("jamVersion"),
                    bundle.getString("event_id"),
                    bundle.getString("routeMD5")
                )
            }
        }

        override fun onStateChanged(bundle: Bundle?) {
            if (bundle != null && bundle.getBoolean("isHighlightedState", true)) {
                // Switching off passes -1 for index and version instead of real event values.
                setMapHighlight(false, -1, -1, "", null)
            }
        }
    }

    private val mapEventListener = object : CruiseMapEventListener {
    }
}
