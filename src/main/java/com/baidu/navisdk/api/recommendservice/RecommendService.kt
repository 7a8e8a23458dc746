package com.baidu.navisdk.api.recommendservice

import com.baidu.navisdk.api.ApiModule
import com.baidu.navisdk.api.common.data.chargestation.ChargeStation
import com.baidu.navisdk.api.common.data.chargestation.SingleRouteCsData
import com.baidu.navisdk.api.common.data.destrec.BnDestRecIdsRequestParam
import com.baidu.navisdk.api.common.data.destrec.SavedParkInfo
import com.baidu.navisdk.api.common.data.servicearea.RouteBoardInfo
import com.baidu.navisdk.api.recommendservice.accident.BarrageListener
import com.baidu.navisdk.api.recommendservice.accident.DrivingRouteListener
import com.baidu.navisdk.api.recommendservice.accident.OtherRouteListener
import com.baidu.navisdk.api.recommendservice.accident.RouteRoadListener
import com.baidu.navisdk.api.recommendservice.accident.SimpleMapListener
import com.baidu.navisdk.api.recommendservice.alonghotel.AlongHotelDataListener
import com.baidu.navisdk.api.recommendservice.alonghotel.AlongHotelGuideListener
import com.baidu.navisdk.api.recommendservice.alonghotel.AlongHotelStateListener
import com.baidu.navisdk.api.recommendservice.alongrecommend.AlongRecommendDataListener
import com.baidu.navisdk.api.recommendservice.alongrecommend.AlongRecommendStateListener
import com.baidu.navisdk.api.recommendservice.chargestation.interfaces.ChargeStationListener
import com.baidu.navisdk.api.recommendservice.destrec.interfaces.DestRecCallback
import com.baidu.navisdk.api.recommendservice.destrec.interfaces.DestRecListener
import com.baidu.navisdk.api.recommendservice.destrec.interfaces.ParkListener
import com.baidu.navisdk.api.recommendservice.destrec.interfaces.DestRecRequestListener
import com.baidu.navisdk.api.recommendservice.servicearea.interfaces.ServiceAreaListener

/**
 * The recommendations of the guidance: charge stations, service areas, destination and parking
 * recommendations, along-route and along-destination recommendations and accidents, with their
 * listeners and requests. Initialising it starts the modules and the engine messages they follow;
 * releasing it stops them. The guidance services call some members under other spellings, which
 * delegate below.
 */
interface RecommendService : ApiModule {

    fun addDestRecCallback(callBack: DestRecCallback)

    fun removeDestRecCallback(callBack: DestRecCallback)

    fun addDestRecListener(listener: DestRecListener)

    fun removeDestRecListener(listener: DestRecListener)

    fun addRequestListener(listener: DestRecRequestListener)

    fun removeRequestListener(listener: DestRecRequestListener)

    fun addParkListener(listener: ParkListener)

    fun removeParkListener(listener: ParkListener)

    fun getSavedParkInfo(): SavedParkInfo?

    fun requestDestRec(param: BnDestRecIdsRequestParam)

    fun addChargeStationListener(listener: ChargeStationListener)

    /** Pulls all service areas of the route; the listener gets them on the main thread. */
    fun addServiceAreaListener(listener: ServiceAreaListener)

    /** Hands the subscription state of a service area to the engine. */
    fun setRouteBoardInfo(bean: RouteBoardInfo)

    fun removeAlongRecommendDataListener(listener: AlongRecommendDataListener)

    fun addAlongRecommendDataListener(listener: AlongRecommendDataListener)

    fun removeAlongRecommendStateListener(listener: AlongRecommendStateListener)

    fun addAlongRecommendStateListener(listener: AlongRecommendStateListener)

    fun requestAlongRecommendData(value: Long)

    fun updateAlongRecommendFlag(): Long

    fun removeAlongHotelDataListener(listener: AlongHotelDataListener)

    fun addAlongHotelDataListener(listener: AlongHotelDataListener)

    fun addAlongHotelGuideListener(listener: AlongHotelGuideListener)

    fun removeAlongHotelGuideListener(listener: AlongHotelGuideListener)

    fun requestAlongDestRecommendData(value: Long)

    fun updateAlongDestRecommendFlag(): Long

    fun removeSimpleMapListener(listener: SimpleMapListener)

    fun addSimpleMapListener(listener: SimpleMapListener)

    fun removeBarrageListener(listener: BarrageListener)

    fun addBarrageListener(listener: BarrageListener)

    /** Asks for the chat lines of an accident; the barrage listeners get them. */
    fun requestBarrage(flag: Boolean, eventId: String, value: Long)

    /** The route the engine now guides on: its road events go to the route road listeners. */
    fun onEngineRouteIndex(selectedRoutePageIndex: Int)

    fun addOtherRouteListener(listener: OtherRouteListener)

    fun removeOtherRouteListener(listener: OtherRouteListener)

    fun addDrivingRouteListener(listener: DrivingRouteListener)

    fun removeDrivingRouteListener(listener: DrivingRouteListener)

    fun removeRouteRoadListener(listener: RouteRoadListener)

    fun addRouteRoadListener(listener: RouteRoadListener)

    fun getRouteChargeStationInfo(): SingleRouteCsData

    fun getChargeStationFromEngine(extsw: String?): ChargeStation?

    /** The charge station of a service area, by its id: the one the engine knows. */
    fun getChargeStationInfo(id: String?): ChargeStation? = getChargeStationFromEngine(id)

    /** Drops every accident listener. */
    fun unregisterAll()

    fun requestRecommend(routeIndex: Int) = onEngineRouteIndex(routeIndex)

    /** A road listener hears both the road events and the other-route checks. */
    fun register(listener: RouteRoadListener) {
        addRouteRoadListener(listener)
        addOtherRouteListener(listener)
    }

    fun unregister(listener: RouteRoadListener) {
        removeRouteRoadListener(listener)
        removeOtherRouteListener(listener)
    }

    fun register(listener: DrivingRouteListener) = addDrivingRouteListener(listener)

    fun unregister(listener: DrivingRouteListener) = removeDrivingRouteListener(listener)

    fun register(listener: SimpleMapListener) = addSimpleMapListener(listener)

    fun unregister(listener: SimpleMapListener) = removeSimpleMapListener(listener)

    fun register(listener: BarrageListener) = addBarrageListener(listener)

    fun unregister(listener: BarrageListener) = removeBarrageListener(listener)

    fun refreshAccidentInfo(flag: Boolean, eventId: String, value: Long) = requestBarrage(flag, eventId, value)

    fun registerCallback(callBack: DestRecCallback) = addDestRecCallback(callBack)

    fun unregisterCallback(callBack: DestRecCallback) = removeDestRecCallback(callBack)

    fun addListener(listener: ChargeStationListener) = addChargeStationListener(listener)

    fun requestServiceAreas(listener: ServiceAreaListener) = addServiceAreaListener(listener)

    fun notifyChanged(bean: RouteBoardInfo) = setRouteBoardInfo(bean)

    fun AddRecommendListenerForLongCharge(listener: AlongRecommendDataListener) = addAlongRecommendDataListener(listener)

    fun removeRecommendListenerForLongCharge(listener: AlongRecommendDataListener) =
        removeAlongRecommendDataListener(listener)

    fun setAlongRecommendListener(listener: AlongRecommendStateListener) = addAlongRecommendStateListener(listener)

    fun removeAlongRecommendListener(listener: AlongRecommendStateListener) = removeAlongRecommendStateListener(listener)

    /** The route's along-route recommendation flag, read from the engine. */
    val alongRecommendState: Long
        get() = updateAlongRecommendFlag()

    fun setAlongRecommendState(state: Long) = requestAlongRecommendData(state)

    fun AddRecommendListener(listener: AlongHotelDataListener) = addAlongHotelDataListener(listener)

    fun removeRecommendListener(listener: AlongHotelDataListener) = removeAlongHotelDataListener(listener)

    fun addAlongHotelListener(listener: AlongHotelStateListener) = addAlongHotelGuideListener(listener)

    fun removeAlongHotelListener(listener: AlongHotelStateListener) = removeAlongHotelGuideListener(listener)

    /** The route's destination recommendation flag, read from the engine. */
    fun getAlongHotelState(): Long = updateAlongDestRecommendFlag()

    fun setAlongHotelState(state: Long) = requestAlongDestRecommendData(state)
}
