package com.baidu.navisdk.api.recommendservice.servicearea.interfaces

import com.baidu.navisdk.api.common.data.servicearea.RouteBoardInfo

/** Told all boards (service areas, exits, tolls …) of the guided highway route. */
fun interface ServiceAreaListener {

    fun onResult(list: ArrayList<RouteBoardInfo>?)
}
