package com.baidu.navisdk.api.recommendservice.servicearea

import com.baidu.navisdk.api.common.data.servicearea.RouteBoardInfo
import com.baidu.navisdk.api.recommendservice.servicearea.interfaces.ServiceAreaListener

/** The service areas (and other boards) of the guided highway route. */
interface ServiceAreaApi {

    /** Hands a board's subscription state to the engine. */
    fun setSubscribedInfo(serviceSubscribedInfo: RouteBoardInfo)

    /** Reads all boards from the engine; the listener gets them on the main thread. */
    fun requestAllServiceAreas(listener: ServiceAreaListener)
}
