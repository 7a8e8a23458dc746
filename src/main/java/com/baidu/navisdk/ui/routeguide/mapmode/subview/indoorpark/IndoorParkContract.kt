package com.baidu.navisdk.ui.routeguide.mapmode.subview.indoorpark

/** The indoor park view's callbacks. */
interface IndoorParkContract {

    /** A floor of the car park was tapped. */
    fun interface FloorListener {
        fun onFloorClick(floorId: String)
    }
}
