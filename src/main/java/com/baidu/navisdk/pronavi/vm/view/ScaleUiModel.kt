package com.baidu.navisdk.pronavi.vm.view

import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel

/**
 * The map scale the page shows, shared with the components beside the scale bar: the map's
 * meters per scale unit, the scale bar's mode and the nearby-search mode.
 */
class ScaleUiModel : ProNaviIndoorParkModel() {

    val unitsInMeterLive = MutableLiveData<Double>()
    val scaleModeLive = MutableLiveData(0)
    val nearbyModeLive = MutableLiveData(0)

    /** Reads the map's scale again. */
    fun refresh() {
        unitsInMeterLive.value = BNMapController.getInstance().getZoomUnitsInMeter()
    }

    fun setScaleMode(mode: Int) {
        scaleModeLive.value = mode
    }

    fun setNearbyMode(mode: Int) {
        nearbyModeLive.value = mode
    }
}
