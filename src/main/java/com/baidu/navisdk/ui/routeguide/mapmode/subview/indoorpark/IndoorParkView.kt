package com.baidu.navisdk.ui.routeguide.mapmode.subview.indoorpark

/** The bottom view of indoor park guidance: what it shows in each state of the guidance. */
interface IndoorParkView {

    /** The route is being planned again. */
    fun showRetryRoute(title: String, mainText: String)

    /** The free stalls, [hasStalls] telling whether there are any. */
    fun showStallInfo(hasStalls: Boolean, stalls: List<String>?)

    fun setFloorListener(listener: IndoorParkContract.FloorListener?)

    fun showDefault()

    /** The car's plate is asked for again. */
    fun showRecallPlate(title: String, mainText: String)

    fun showDuringGuide(title: String, mainText: String)

    fun showFloor(floorName: String?)

    fun hide()

    fun destroy()
}
