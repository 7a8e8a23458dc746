package com.baidu.navisdk.listeners

import com.baidu.navisdk.model.datastruct.RouteSummaryData

/** Hears what is left of the route, as the driving module refreshes it. */
fun interface DrivingDataListener {
    fun onDataChanged(data: RouteSummaryData?)
}
