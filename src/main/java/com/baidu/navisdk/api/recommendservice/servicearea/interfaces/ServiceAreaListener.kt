package com.baidu.navisdk.api.recommendservice.servicearea.interfaces

import com.baidu.navisdk.api.common.data.servicearea.RouteBoardInfo

/** Hears the service areas of the route, as a request for them answers (null: none). */
fun interface ServiceAreaListener {
    fun onResult(list: ArrayList<RouteBoardInfo>?)
}
