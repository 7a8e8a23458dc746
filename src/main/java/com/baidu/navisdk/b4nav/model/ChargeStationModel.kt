/*
 * Data model for the navigation context that holds two nullable charge station entries, A and B,
 * which callers read through getters, plus an update event.
 */
package com.baidu.navisdk.b4nav.model

import com.baidu.navisdk.api.common.data.chargestation.ChargeStationData
import com.baidu.navisdk.api.common.data.chargestation.ChargeStationGroup
import com.baidu.navisdk.b4nav.NavContext
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData

class ChargeStationModel : DataModel<NavContext>() {

    private var stationA: ChargeStationData? = null
    private var stationB: ChargeStationData? = null

    fun getStationB(): ChargeStationData? = stationB

    fun getStationA(): ChargeStationData? = stationA

    /**
     * Created only on first access because of the lazy delegate, so an untouched model allocates
     * no live data.
     */
    private val stationUpdateEvent: SafeLiveData<Boolean> by lazy {
        SafeLiveData()
    }

    fun onStationUpdate(group: ChargeStationGroup?) {}
}
