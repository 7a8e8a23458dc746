/*
 * Drives the route-explain bubble, the part-avoidance notification and the focusing of tapped map
 * items during route guidance. On attach it observes the explain view model's canShow, the
 * car-state route-explain flag, and road changes from GreenWaveManager. Road changes and
 * NearbySearch clear the bubble through the dynamic overlay. Outside callers reach the
 * notification and map-item focusing through handleApi codes 10001 to 10003. The notification
 * shows only after a chain of state checks passes and the native guider fills its panel texts.
 * onDetach removes only the road-change listener.
 */
package com.baidu.navisdk.submodule.routeexplain.component

import android.os.Bundle
import android.view.View
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.roadchange.RoadChangeListener
import com.baidu.navisdk.api.routeguide.roadexplain.data.RouteGuideExplainData as BNRGRouteExplainData
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.ui.routeguide.asr.AsrManager
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.poisearch.model.PoiSearchModel
import com.baidu.navisdk.pronavi.data.model.CarStateModel
import com.baidu.navisdk.pronavi.data.model.multiroute.RouteListModel
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.submodule.routeexplain.vm.RouteExplainViewModel
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.ui.routeguide.mapmode.subview.SubviewCallbacks
import com.baidu.navisdk.util.common.LogModule
import com.baidu.nplatform.comapi.MapItem

class RGRouteExplainComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context) {

    override fun getComponentName(): String {
        return "RGRouteExplainComponent"
    }

    /**
     * The first access is in observeExplainModels; a null context or view model throws there
     * because of the non-null assertion.
     */
    private val routeExplainViewModel: RouteExplainViewModel by lazy {
        context?.getViewModel(RouteExplainViewModel::class.java)!!
    }

    /**
     * Lazy so the exact instance added in observeExplainModels is the one removed in onDetach.
     */
    private val roadChangeListener: RoadChangeListener by lazy {
        object : RoadChangeListener {
            override fun onRoadChange(bzid: Int) {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(
                        logTag,
                        "onDrivingRoadChanged"
                    )
                }
                // The bubble is cleared on every road change, and the overlay is re-shown with 1
                // only when the route-explain flag is exactly true. A null flag counts as
                // disabled.
                clearRouteExplainBubble()
                if (context.getLogicModel(CarStateModel::class.java).routeExplainEnabled().value == true) {
                    BNMapController.getDynamicOverlay().show(958, 1, null, null)
                }
            }
        }
    }

    private fun observeExplainModels() {
        // Only a true value acts: it records the current explain data as shown. False does nothing
        // here.
        routeExplainViewModel.canShow.observe(this) {
            showBubbleOnChange(it)
        }
        // A false flag clears the bubble; true does not re-show anything here.
        uiContext.getLogicModel(CarStateModel::class.java).routeExplainEnabled().observe(this) {
            hideBubbleOnChange(it)
        }
        RouteGuideApi.GreenWaveManager.getInstance().addRoadChangeListener(roadChangeListener)
    }

    private fun showBubbleOnChange(show: Boolean) {
        if (show) {
            // Without explain data nothing is recorded.
            val explainData: BNRGRouteExplainData = routeExplainViewModel.explainData.value ?: return
            routeExplainViewModel.recordShownExplain(explainData)
        }
    }

    private fun hideBubbleOnChange(show: Boolean) {
        if (!show) {
            clearRouteExplainBubble()
        }
    }

    private fun clearRouteExplainBubble() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(logTag, "clearRouteExplainBubble")
        }
        // Focus then show, both with 0, for the overlay this class uses for the bubble; road
        // change, NearbySearch and a disabled flag all end here.
        BNMapController.getDynamicOverlay().focus(958, 0, null, null)
        BNMapController.getDynamicOverlay().show(958, 0, null, null)
    }

    private fun hideNotificationPartAvoidance() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(logTag, "hideNotificationPartAvoidance")
        }
        RouteGuideController.getInstance().hidePartAvoidanceNotification()
    }

    /**
     * The bundle argument is only logged; the panel data comes from a fresh Bundle built below.
     */
    private fun showNotificationPartAvoidance(eventID: Long?, mBzid: Int, bundle: Bundle?) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                logTag, "showNotificationPartAvoidance eventID; $eventID  mBzid; $mBzid  bundle; $bundle"
            )
        }
        // Checks run in this order, and each returns after logging: null event, route search mode,
        // guidance finished, route view model active, ASR wake-up, notification already showing.
        if (eventID == null) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(logTag, "showNotificationPartAvoidance return eventID == null")
            }
            return
        }
        if (PoiSearchModel.getInstance().isRouteSearchMode()) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(logTag, "showNotificationPartAvoidance return by isRouteSearchMode")
            }
            return
        }
        if (uiContext.isGuideRouteFinished) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(logTag, "showNotificationPartAvoidance return isYawing")
            }
            return
        }
        if (uiContext.isRouteVmActive) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(logTag, "showNotificationPartAvoidance return isShowEnlargeMapView")
            }
            return
        }
        if (AsrManager.getInstance().isWakeUp()) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(logTag, "showNotificationPartAvoidance return isWakeUp")
            }
            return
        }
        if (RouteGuideController.getInstance().isPartAvoidanceNotificationShowing()) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(
                    logTag, "showNotificationPartAvoidance return isPartAvoidanceNotificationShowing"
                )
            }
            return
        }
        // The same Bundle is passed to getRouteInfoInUniform, which fills it; the panel texts are
        // then read back from it.
        val info = Bundle()
        info.putString(
            "eventId",
            JNIGuidanceControl.getInstance().uidCodecEncode(eventID)
        )
        info.putBoolean("onRoute", false)
        val uniform = BNRouteGuider.getInstance().getRouteInfoInUniform(
            30,
            1,
            info
        )
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(logTag, "showNotificationPartAvoidance Bundle--->$uniform ; $info")
        }
        // A false result from the guider means no notification is shown.
        if (!uniform) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(logTag, "showNotificationPartAvoidance uniform == false")
            }
            return
        }
        val panelTitle = info.getString("panelTitle", "")
        val panelRoad = info.getString("panelRoad", "")
        val panelContent = info.getString("panelContent", "")
        // All three texts must be non-empty; if any one is missing, nothing is shown.
        if (panelTitle.isNullOrEmpty() || panelRoad.isNullOrEmpty() || panelContent.isNullOrEmpty()) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(logTag, "showNotificationPartAvoidance content empty return")
            }
            return
        }
        // onShow focuses this event on the given bzid with mode 3. It notifies the panel
        // controller only when isPreferenceEnabled is false.
        val callbacks = object : SubviewCallbacks.SimpleCallback() {
            override fun onShow(isShow: Boolean) {
                super.onShow(isShow)
                LogModule.PRO_NAV.log(logTag, "showNotificationPartAvoidance onShow")
                BNMapController.getDynamicOverlay().focus(
                    mBzid,
                    3,
                    longArrayOf(eventID),
                    null
                )
                val isPreferenceEnabled = uiContext.isPreferenceEnabled
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(logTag, "onShow: $isPreferenceEnabled")
                }
                if (!isPreferenceEnabled) {
                    RouteGuideManager.getInstance().getPanelController().onPartAvoidanceShow(true)
                }
            }

            // Both the hide callback and the click listener route to onNotificationHide.
            override fun onHide(isForce: Boolean) {
                super.onHide(isForce)
                onNotificationHide(eventID, mBzid)
            }
        }
        val clickListener =
            View.OnClickListener { onNotificationHide(eventID, mBzid) }
        RouteGuideController.getInstance().showPartAvoidanceNotification(
            panelTitle, panelRoad, panelContent, clickListener, callbacks
        )
    }

    /**
     * It leaves the BrowseMap state through the FSM and cancels the focus set in onShow, using 0L
     * when eventID is null. It notifies the panel controller only when isPreferenceEnabled is
     * true.
     */
    private fun onNotificationHide(eventID: Long?, mBzid: Int) {
        LogModule.PRO_NAV.log(logTag, "showNotificationPartAvoidance onHide")
        if (uiContext.isCurrentState("BrowseMap")) {
            RouteGuideFSM.getInstance().run("退出游览态")
        }
        BNMapController.getDynamicOverlay().cancelFocusIds(mBzid, eventID ?: 0L)
        val isPreferenceEnabled = uiContext.isPreferenceEnabled
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(logTag, "dismissNotification: $isPreferenceEnabled")
        }
        if (isPreferenceEnabled) {
            RouteGuideManager.getInstance().getPanelController().onPartAvoidanceDismiss()
        }
    }

    /**
     * Example: the routes are [A, B] and the tapped item carries B. It selects route B and returns
     * without focusing. An item carrying A, or no MD5, falls through to focusing.
     */
    private fun focusMapItem(data: MapItem?) {
        // 点击的是非当前路线时切换到该路线, 否则聚焦该图元
        if (data != null && data.routeMD5 != null) {
            val list = uiContext.getLogicModel(RouteListModel::class.java).getRouteList().value
            if (list != null && list[0] != null
                && data.routeMD5 != list[0].routeId
            ) {
                for (item in list) {
                    if (data.routeMD5 == item.routeId) {
                        JNIGuidanceControl.getInstance().selectRouteWithMd5(data.routeMD5)
                    }
                }
                // It returns even when no route in the list matches, so an unmatched MD5 focuses
                // nothing.
                return
            }
        }
        val eventIds = if (data != null) longArrayOf(data.mEventId) else null
        // A null item returns here, so the null branch for eventIds above is never passed on.
        val bzid = data?.mBzid ?: return
        BNMapController.getDynamicOverlay().focus(
            bzid,
            3,
            eventIds,
            null
        )
        // The layer is refreshed after the focus call.
        BNMapController.getInstance().updateLayer(0)
    }

    /**
     * Each handled code returns null. Code 10001 passes paramA (default 0L), paramB as bzid and
     * paramC safely cast to Bundle. Code 10002 hides the notification, 10003 focuses the item in
     * paramA, and any other code goes to the superclass.
     */
    override fun handleApi(api: ApiRequest): ApiResult? {
        return when (api.getApiCode()) {
            10001 -> {
                showNotificationPartAvoidance(
                    api.getParamOrDefault<Long?>("paramA", 0L),
                    api.getInt("paramB"),
                    api.getParam<Any?>("paramC") as? Bundle
                )
                null
            }
            10002 -> {
                hideNotificationPartAvoidance()
                null
            }
            10003 -> {
                focusMapItem(api.getParam<Any?>("paramA") as? MapItem)
                null
            }
            else -> super.handleApi(api)
        }
    }

    override fun onEventTriggered(type: String?, event: String?, data: Bundle?) {
        // The superclass handles the event first. Listed view switches and arrival hide the
        // notification, and NearbySearch clears the explain bubble.
        super.onEventTriggered(type, event, data)
        when (event) {
            "EnlargeRoadmap", "IndoorPark", "Colladamap", "ArriveDest", "Voice" -> {
                hideNotificationPartAvoidance()
            }
            "NearbySearch" -> {
                clearRouteExplainBubble()
            }
        }
    }

    override fun onAttach() {
        super.onAttach()
        observeExplainModels()
    }

    override fun onDetach() {
        super.onDetach()
        // The same lazy instance registered in observeExplainModels is removed here.
        RouteGuideApi.GreenWaveManager.getInstance().removeRoadChangeListener(roadChangeListener)
    }
}
