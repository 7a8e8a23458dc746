package com.baidu.navisdk.api.recommendservice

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
import com.baidu.navisdk.api.recommendservice.alongrecommend.AlongRecommendDataListener
import com.baidu.navisdk.api.recommendservice.alongrecommend.AlongRecommendStateListener
import com.baidu.navisdk.api.recommendservice.chargestation.interfaces.ChargeStationListener
import com.baidu.navisdk.api.recommendservice.destrec.interfaces.DestRecCallback
import com.baidu.navisdk.api.recommendservice.destrec.interfaces.DestRecListener
import com.baidu.navisdk.api.recommendservice.destrec.interfaces.ParkListener
import com.baidu.navisdk.api.recommendservice.destrec.interfaces.RequestListener
import com.baidu.navisdk.api.recommendservice.servicearea.interfaces.ServiceAreaListener

/**
 * The recommendations of the guidance: charge stations, service areas, destination and parking
 * recommendations, along-route and along-destination recommendations and accidents, with their
 * listeners and requests.
 */
interface RecommendService {

    /** Starts the modules and the engine messages they follow. */
    fun initialize() {}

    /** Stops the messages and releases the modules. */
    fun release() {}

    fun addDestRecCallback(callBack: DestRecCallback)

    fun removeDestRecCallback(callBack: DestRecCallback)

    fun addDestRecListener(listener: DestRecListener)

    fun removeDestRecListener(listener: DestRecListener)

    fun addRequestListener(listener: RequestListener)

    fun removeRequestListener(listener: RequestListener)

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
}
