/*
 * Draws along-route recommendation POI bubbles on the navigation map's dynamic overlay and removes
 * them again. Updates from AlongRecommendModel's LiveData and from guidance state changes all go
 * through showMapBubble, which keeps POIs at or ahead of the car that have a usable position and
 * bubble, and pushes them to overlay layer 959. Two fields are shared state: isLayerShow lets
 * hideMapBubble skip clearing when nothing is drawn, and nearestBubbleDist lets index updates skip
 * redraws. Updates arrive only after onInit registers the observers.
 */
package com.baidu.navisdk.pronavi.ui.recommend.along

import android.content.res.Configuration
import android.os.Bundle
import com.baidu.navisdk.api.common.data.OverlayItem2
import com.baidu.navisdk.api.recommendservice.alongrecommend.data.AlongRecommendData
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.pronavi.data.model.RecommendSwitchModel
import com.baidu.navisdk.pronavi.data.model.recommend.along.AlongRecommendModel
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.util.common.LogModule

/**
 * 沿途推荐地图气泡样式
 */
class RGAlongRecommendMapBubbleComponent<C : RouteGuideUiContext>(context: C)
    : RGUiComponent<C>(context) {

    private val dynamicOverlay = BNMapController.getDynamicOverlay()
    /**
     * Set to true only after a non-empty set is pushed to the overlay, and reset only by
     * hideMapBubble.
     */
    private var isLayerShow = false
    /**
     * Holds the addDistance of the first POI, in list order, that was drawn in the last rebuild,
     * or -1 when nothing was drawn.
     */
    private var nearestBubbleDist = -1

    override fun getComponentName(): String = "RGAlongRecommendMapBubbleComponent"

    /**
     * Full view, dynamic layer and nearby search hide the bubbles. 3D and north-up 2D rebuild from
     * the latest data with showNearestPoi false, so the distance shortcut never blocks that
     * redraw.
     */
    override fun onStateChange(fromState: String, toState: String, bundle: Bundle?) {
        super.onStateChange(fromState, toState, bundle)
        when (toState) {
            "Fullview", "DynamicLayer", "NearbySearch" -> {
                hideMapBubble()
            }
            "Car3D",
            "North2D" -> {
                showMapBubble(uiContext.getLogicModel(AlongRecommendModel::class.java).recommendDataLiveData.value, false)
            }
            else -> {
                // Any other state restores the bubbles only when it is entered from the dynamic
                // layer.
                if (fromState == "DynamicLayer" && toState != "DynamicLayer") {
                    showMapBubble(uiContext.getLogicModel(AlongRecommendModel::class.java).recommendDataLiveData.value, false)
                }
            }
        }
    }

    override fun onInit() {
        super.onInit()
        val logicModel = uiContext.getLogicModel(AlongRecommendModel::class.java)
        // New recommendation data always forces a full rebuild.
        logicModel.recommendDataLiveData.observe(this) {
            showMapBubble(it, false)
        }
        // An index change redraws only once the car has passed the first drawn bubble.
        logicModel.indexLiveData.observe(this) {
            showMapBubble(logicModel.recommendDataLiveData.value, true)
        }
        // Turning the switch off hides at once. Turning it on draws nothing here; bubbles return
        // on the next data, index or state event.
        uiContext.getLogicModel(RecommendSwitchModel::class.java).alongRecommendSwitch.observe(this) {
            if (!it) {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e(tag, "alongRecommendSwitch: $it")
                }
                hideMapBubble()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the layer so the bubbles do not outlive the component.
        hideMapBubble()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    private fun showMapBubble(data: AlongRecommendData?, showNearestPoi: Boolean) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(tag, "showAlongRecommendMapBubble: $showNearestPoi, $nearestBubbleDist, ${data?.carAddDist}")
        }
        // The global setting is read on every call, separately from the LiveData switch.
        if (!BNCommSettingManager.getInstance().rgAlongRecommendSwitch) {
            hideMapBubble()
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e(tag, "showAlongRecommendMapBubbleIfNeed: rgAlongRecommendSwitch is open")
            }
            return
        }
        if (data?.poiList.isNullOrEmpty()) {
            hideMapBubble()
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e(tag, "showAlongRecommendMapBubbleIfNeed: not data ")
            }
            return
        }
        // Missing car distance becomes -1, so every POI passes the ahead-of-car filter.
        val carAddDist = data?.carAddDist ?: -1
        if (showNearestPoi) {
            // Example: with a first bubble at 1200 and the car at 1000 it returns; with the car at
            // 1300 it rebuilds.
            val bubbleDist = nearestBubbleDist
            // the nearest shown bubble is still ahead of the car, nothing to refresh
            if (bubbleDist >= carAddDist) {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e(tag, "showAlongRecommendMapBubbleIfNeed: nearestBubblePoi dist > car dist")
                }
                return
            }
        }
        // Returns without hiding, because onStateChange already hid the bubbles when this state
        // was entered.
        if (uiContext.isCurrentGlassState("Fullview")) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e(tag, "showAlongRecommendMapBubbleIfNeed:  is full state")
            }
            return
        }
        if (uiContext.isCurrentState("DynamicLayer")) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e(tag, "showAlongRecommendMapBubbleIfNeed:  is dynamic layer state")
            }
            return
        }
        // Reset before the rebuild so it records only bubbles drawn in this pass.
        nearestBubbleDist = -1
        data?.poiList?.let {
            val osvmdata: MutableList<OverlayItem2> = mutableListOf()
            it.forEach { poi ->
                if (poi.addDistance >= carAddDist) {
                    val alternatePosition = poi.alternatePosition
                    // The position must be non-null and not at the origin, and neither coordinate
                    // may convert to Int.MIN_VALUE. A bubble must also exist.
                    if (alternatePosition != null
                            && ((alternatePosition.x != 0.0 || alternatePosition.y != 0.0)
                                    && alternatePosition.x.toInt() != Int.MIN_VALUE
                                    && alternatePosition.y.toInt() != Int.MIN_VALUE)
                            && poi.poiBubble != null) {
                        if (nearestBubbleDist == -1) {
                            nearestBubbleDist = poi.addDistance
                        }
                        osvmdata.add(OverlayItem2().apply {
                            this.setUid(poi.uid)
                            this.setPatternId(poi.poiBubble?.patternId ?: 0)
                            this.setPoint(poi.alternatePosition)
                            // The contents are copied into the overlay item, and the call throws
                            // if the bubble has no contents.
                            this.setContents(poi.poiBubble?.contents!!.copyOf())
                        })
                    }
                }
            }
            // An empty result clears the old layer instead of leaving stale bubbles.
            if (osvmdata.isNotEmpty()) {
                isLayerShow = true
                dynamicOverlay.setDataSet(959, osvmdata)
                dynamicOverlay.showAll(959)
            } else {
                hideMapBubble()
            }
        }
    }

    private fun hideMapBubble() {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(tag, "hideAlongRecommendMapBubble --> isLayerShow = $isLayerShow")
        }
        // Skipping here avoids clearing a layer that this component never filled; the clear must
        // use the same layer id as setDataSet.
        if (!isLayerShow) {
            return
        }
        isLayerShow = false
        dynamicOverlay.clear(959)
    }
}
