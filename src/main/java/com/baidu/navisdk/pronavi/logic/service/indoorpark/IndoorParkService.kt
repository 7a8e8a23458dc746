package com.baidu.navisdk.pronavi.logic.service.indoorpark

import com.baidu.navisdk.ui.routeguide.model.RouteGuideModel

/**
 * Indoor-park actions that don't need the page: switching the floor the park map shows.
 */
class IndoorParkService private constructor() {

    /** Shows [floorId] as the park's current floor; nothing without a park. */
    fun switchFloor(floorId: String, parkInfo: RouteGuideModel.ParkInfo?) {
        parkInfo?.currentFloorId = floorId
    }

    companion object {
        private val INSTANCE = IndoorParkService()

        @JvmStatic
        fun getInstance(): IndoorParkService = INSTANCE
    }
}
