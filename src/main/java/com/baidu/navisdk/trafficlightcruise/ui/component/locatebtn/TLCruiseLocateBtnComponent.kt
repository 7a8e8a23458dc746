/*
 * Shows the locate button on the cruise page and, when it is tapped, sends a locate event to the
 * base map service. bindView finds the layout, and refresh and configuration changes bind the
 * button again through bindButton. Visibility comes from three shared inputs: showable from the
 * light data, fullMode from the tablet landscape checks, and the locate state LiveData. Visibility
 * changes go to rootView; only bindButton touches locateLayout.
 */
package com.baidu.navisdk.trafficlightcruise.ui.component.locatebtn

import android.content.res.Configuration
import android.view.View
import android.widget.FrameLayout
import com.baidu.navisdk.cruise.logic.CruiseLogicEvents
import com.baidu.navisdk.cruise.ui.component.CruiseComponent
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.logo.LocationViewModel
import com.baidu.navisdk.trafficlightcruise.data.TrafficLightData
import com.baidu.navisdk.trafficlightcruise.model.TLCruiseModel
import com.baidu.navisdk.trafficlightcruise.ui.TLCruiseUiContext
import com.baidu.navisdk.util.common.LogModule

class TLCruiseLocateBtnComponent(context: TLCruiseUiContext) : CruiseComponent<TLCruiseUiContext>(context) {

    private var locateLayout: FrameLayout? = null

    private var locateButton: View? = null

    /**
     * Worked out again on each bindButton call.
     */
    private var fullMode = false

    /**
     * Last locateButtonVisible from the light data; starts true.
     */
    private var showable = true

    override fun getComponentName(): String = "CruiseLocateBtnComponent"

    private val layoutResId: Int
        get() = R.id.bnav_tlc_baidu_location_layout

    override fun refresh() {
        super.refresh()
        bindButton()

        // Each locate state change runs updateButtonVisibility again.
        getUiContext().getLogicModel(LocationViewModel::class.java)?.locateStateData?.observe(this) {
            onLocationVisibleChanged(it)
        }
    }

    override fun onShow() {
        super.onShow()
        updateButtonVisibility()
    }

    override fun bindView(orientation: Int, root: View?): View? {
        locateLayout = root?.findViewById(layoutResId)
        return locateLayout
    }

    override fun observeData() {
        super.observeData()
        context.getLogicModel(TLCruiseModel::class.java)?.lightData?.observe(this) {
            updateVisibility(it)
        }
    }

    override fun onConfigurationChanged(configuration: Configuration?) {
        super.onConfigurationChanged(configuration)
        bindButton()
    }

    private fun bindButton() {
        // Looks up the button under rootView on each bind, so a bind after a configuration change
        // uses the current view.
        locateButton = rootView.findViewById(R.id.bnav_tlc_baidu_location)
        fullMode = context.isTabletMode()
                && context.isLandscapeScreen()
                && context.isLandscapeLayout()
        updateButtonVisibility()
        locateButton?.setOnClickListener {
            val locationLogic = getUiContext().getLogicModel(LocationViewModel::class.java)
            // A missing location model counts as not locating.
            var isLocating = locationLogic?.isLocating() ?: false
            if (LogModule.CRUISE.isEnabled) {
                LogModule.CRUISE.logInfo(logTag, "onClick mLocateBtn showAble=$showable")
            }
            // The locate event is sent only when the button is allowed and locating is reported.
            if (showable && isLocating) {
                context.logicFrame.getLogicContext().getApiCenter()
                        .target("CruiseBaseMapService")
                        .setType(CruiseLogicEvents.MapEvent.locate.create())
                        .send()
            }
        }

        // This only hides locateLayout; nothing here makes it visible again.
        if (!context.createViewData().isLocationVisible) {
            locateLayout?.visibility = View.GONE
        }
    }

    private fun onLocationVisibleChanged(visible: Boolean) {
        // The passed value is ignored; the LiveData value is read again inside.
        updateButtonVisibility()
    }

    private fun updateVisibility(data: TrafficLightData) {
        showable = data.locateButtonVisible
        // Turned off by data, the whole root is GONE; the other hidden cases use INVISIBLE.
        if (!showable) {
            rootView?.visibility = View.GONE
            return
        }
        updateButtonVisibility()
    }

    private fun updateButtonVisibility() {
        // True for a landscape tablet or when not showable; e.g. a portrait phone with showable
        // true gives false, so the root is VISIBLE.
        val originItem = (orientation == Configuration.ORIENTATION_LANDSCAPE
                && getUiContext().isTabletMode())
                || !showable
        if (!originItem) {
            rootView?.visibility = View.VISIBLE
            return
        }

        // fullMode keeps the space but hides the button.
        if (fullMode) {
            rootView?.visibility = View.INVISIBLE
            return
        }

        val locationViewModel = getUiContext().getLogicModel(LocationViewModel::class.java)
        val locateStateData = locationViewModel?.locateStateData
        // A null locate state counts as false; e.g. a landscape tablet without fullMode, state
        // true and showable true gives VISIBLE.
        val visible = locateStateData?.value ?: false
        if (!visible || !showable) {
            rootView?.visibility = View.INVISIBLE
        } else {
            rootView?.visibility = View.VISIBLE
        }
    }
}
