package com.baidu.navisdk.pronavi.data.vm.devicestate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.satellite.interfaces.SatelliteListener
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel

/**
 * The device state shown on the guidance page: the satellite signal as the engine reports it
 * (status 0 lost, 1 weak, 2 good), shown while the engine shows its signal panel. The engine
 * reports no BeiDou use, so supportBeiDou stays false.
 */
class RGDeviceStateViewVM : ProNaviIndoorParkModel() {

    private val satellite = MutableLiveData<SatelliteSignalData>()
    private var data = SatelliteSignalData(false, 0, "", 0, 0, false)

    private val listener = object : SatelliteListener {
        override fun onShow() = update { show = true }

        override fun onHide() = update { show = false }

        override fun onStatus(status: Int) = update {
            gpsSignal = status
            signalText = when (status) {
                0 -> "No GPS"
                1 -> "Weak GPS"
                else -> "GPS"
            }
        }

        override fun onProgress(totalSatelliteCount: Int, visibleSatelliteCount: Int) {}
    }

    fun getSatelliteLiveData(): LiveData<SatelliteSignalData> = satellite

    override fun onInit() {
        super.onInit()
        RouteGuideApi.getInstance().addSatelliteListener(listener)
    }

    override fun onCleared() {
        RouteGuideApi.getInstance().removeSatelliteListener(listener)
        super.onCleared()
    }

    private fun update(change: SatelliteSignalData.() -> Unit) {
        data = data.copy().apply(change)
        updateValue(satellite, data)
    }
}
