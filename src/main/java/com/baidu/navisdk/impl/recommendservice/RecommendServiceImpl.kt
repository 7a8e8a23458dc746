/*
 * Exposes one RecommendService facade over six recommendation modules: charge station, service
 * area, destination recommendation, along-route recommendation, along-route destination
 * recommendation and accident. Each module is created lazily when first read. initialize() starts
 * four of them, joins the message ids every module reports into one array and registers a single
 * ServiceHandler observer for that array. Every message the observer receives is handed to all six
 * modules in turn, and the public methods pass straight through to the module that owns them.
 * release() unregisters the observer before tearing the modules down, so a later initialize() can
 * register a new one.
 */
package com.baidu.navisdk.impl.recommendservice

import android.os.Message
import com.baidu.navisdk.api.common.data.chargestation.ChargeStation
import com.baidu.navisdk.api.common.data.chargestation.SingleRouteCsData
import com.baidu.navisdk.api.common.data.destrec.BnDestRecIdsRequestParam
import com.baidu.navisdk.api.common.data.destrec.SavedParkInfo
import com.baidu.navisdk.api.common.data.servicearea.RouteBoardInfo
import com.baidu.navisdk.api.recommendservice.RecommendService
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
import com.baidu.navisdk.autoinject.annotation.Instance
import com.baidu.navisdk.comapi.base.MessageTarget
import com.baidu.navisdk.impl.recommendservice.accident.AccidentRecommendImpl
import com.baidu.navisdk.impl.recommendservice.alongdestrecommend.AlongDestRecommendImpl
import com.baidu.navisdk.impl.recommendservice.alongrecommend.AlongRecommendImpl
import com.baidu.navisdk.impl.recommendservice.chargestation.ChargeStationImpl
import com.baidu.navisdk.impl.recommendservice.destrec.DestRecImpl
import com.baidu.navisdk.impl.recommendservice.serviceArea.ServiceAreaImpl
import com.baidu.navisdk.util.servicehandler.ServiceHandler
import com.baidu.navisdk.vi.ViewListenerRegistry

/**
 * Description: RecommendService 门面实现。
 *
 * 聚合充电站、服务区、目的地推荐、顺路推荐、沿途目的地推荐与事故六个模块，
 * 各模块懒加载；初始化时汇总各模块关心的消息统一订阅，收到消息后依次分发给各模块。
 */
@Instance
class RecommendServiceImpl : RecommendService {

    /**
     * Each module below is built by a lazy delegate on its first read. initialize() reads all six
     * while collecting message ids, so all of them exist once it returns.
     */
    private val chargeStationImpl by lazy { ChargeStationImpl() }

    /**
     * The service area module gets this facade as its constructor argument, so it holds a
     * reference back to the service.
     */
    private val serviceAreaImpl by lazy { ServiceAreaImpl(this) }

    private val destRecImpl by lazy { DestRecImpl() }

    private val alongRecommendImpl by lazy { AlongRecommendImpl() }

    private val alongDestImpl by lazy { AlongDestRecommendImpl() }

    private val accidentImpl by lazy { AccidentRecommendImpl() }

    /**
     * The one registered observer. It is null before initialize() subscribes, stays null when no
     * ids were collected, and is null again after clearMessageObserver().
     */
    private var messageObserver: MessageTarget? = null

    override fun initialize() {
        // 先执行接口默认实现，再初始化各模块并订阅其关心的消息
        super.initialize()

        // Four modules get an explicit start call here. The charge station and service area
        // modules get none and are only created when their ids are read below.
        destRecImpl.registerCallback2()
        alongRecommendImpl.init()
        alongDestImpl.initialize()
        accidentImpl.init()

        // The six id arrays are joined with + in module order, and an id reported by two modules
        // appears twice, since nothing removes duplicates.
        startObserving(
            chargeStationImpl.getMessageWhats() +
                    serviceAreaImpl.getSupportedIds() +
                    destRecImpl.getHandledMessages() +
                    alongRecommendImpl.getMessageTypes() +
                    alongDestImpl.getHandledMessageWhats() +
                    accidentImpl.getMessageTypes()
        )
    }

    override fun release() {
        // 先注销消息订阅，再逐个释放各模块
        super.release()
        // The observer is dropped before any module is released, so this observer dispatches no
        // further message to a module that has already been torn down.
        clearMessageObserver()

        // Each module has its own teardown call. The accident module is released through
        // clearListeners(), the same call unregisterAll() makes.
        chargeStationImpl.reset()
        serviceAreaImpl.release()
        destRecImpl.release()
        alongRecommendImpl.release()
        alongDestImpl.release()
        accidentImpl.clearListeners()
    }

    /**
     * Every message the shared observer receives goes to all six modules, not only to the module
     * that reported its id. The order is charge station, service area, dest rec, along-dest,
     * along, then accident.
     */
    private fun dispatchToModules(message: Message) {
        // 依次分发给各推荐模块
        if (chargeStationImpl != null) {
            // Each condition reads the lazy property, which creates the module if it has not been
            // built yet.
            chargeStationImpl.handleMessage(message)
        }
        if (serviceAreaImpl != null) {
            serviceAreaImpl.handleMessage(message)
        }
        if (destRecImpl != null) {
            destRecImpl.handleMessage(message)
        }
        if (alongDestImpl != null) {
            // The three route-guidance modules take the message through handleRouteGuideMsg
            // instead of handleMessage.
            alongDestImpl.handleRouteGuideMsg(message)
        }
        if (alongRecommendImpl != null) {
            alongRecommendImpl.handleRouteGuideMsg(message)
        }
        if (accidentImpl != null) {
            accidentImpl.handleRouteGuideMsg(message)
        }
    }

    /**
     * The dest rec methods below forward callbacks, listeners, park info and requests unchanged to
     * destRecImpl.
     */
    override fun addDestRecCallback(callBack: DestRecCallback) {
        destRecImpl.addCallBack(callBack)
    }

    override fun removeDestRecCallback(callBack: DestRecCallback) {
        destRecImpl.removeCallBack(callBack)
    }

    override fun addDestRecListener(listener: DestRecListener) {
        destRecImpl.addDestRecListener(listener)
    }

    override fun removeDestRecListener(listener: DestRecListener) {
        destRecImpl.removeDestRecListener(listener)
    }

    override fun addRequestListener(listener: RequestListener) {
        destRecImpl.addRequestListener(listener)
    }

    override fun removeRequestListener(listener: RequestListener) {
        destRecImpl.removeRequestListener(listener)
    }

    override fun addParkListener(listener: ParkListener) {
        destRecImpl.addParkListener(listener)
    }

    override fun removeParkListener(listener: ParkListener) {
        destRecImpl.removeParkListener(listener)
    }

    override fun getSavedParkInfo(): SavedParkInfo? {
        return destRecImpl.getSavedParkInfo()
    }

    override fun requestDestRec(param: BnDestRecIdsRequestParam) {
        destRecImpl.requestDestRec(param)
    }

    override fun addChargeStationListener(listener: ChargeStationListener) {
        chargeStationImpl.addListener(listener)
    }

    /**
     * The listener is handed to requestAllServiceAreas on the service area module. This facade has
     * no matching remove method for it.
     */
    override fun addServiceAreaListener(listener: ServiceAreaListener) {
        serviceAreaImpl.requestAllServiceAreas(listener)
    }

    /**
     * Board info is stored in the service area module through setSubscribedInfo.
     */
    override fun setRouteBoardInfo(bean: RouteBoardInfo) {
        serviceAreaImpl.setSubscribedInfo(bean)
    }

    override fun removeAlongRecommendDataListener(listener: AlongRecommendDataListener) {
        alongRecommendImpl.removeDataListener(listener)
    }

    override fun addAlongRecommendDataListener(listener: AlongRecommendDataListener) {
        alongRecommendImpl.addDataListener(listener)
    }

    override fun removeAlongRecommendStateListener(listener: AlongRecommendStateListener) {
        alongRecommendImpl.removeStateListener(listener)
    }

    override fun addAlongRecommendStateListener(listener: AlongRecommendStateListener) {
        alongRecommendImpl.addStateListener(listener)
    }

    /**
     * The Long value is passed through unchanged, and its meaning is defined by the along
     * recommend module.
     */
    override fun requestAlongRecommendData(value: Long) {
        alongRecommendImpl.requestRecommendData(value)
    }

    override fun updateAlongRecommendFlag(): Long {
        return alongRecommendImpl.updateAlongRecommendFlag()
    }

    override fun removeAlongHotelDataListener(listener: AlongHotelDataListener) {
        alongDestImpl.removeDataListener(listener)
    }

    override fun addAlongHotelDataListener(listener: AlongHotelDataListener) {
        alongDestImpl.addDataListener(listener)
    }

    override fun addAlongHotelGuideListener(listener: AlongHotelGuideListener) {
        alongDestImpl.addGuideListener(listener)
    }

    override fun removeAlongHotelGuideListener(listener: AlongHotelGuideListener) {
        alongDestImpl.removeGuideListener(listener)
    }

    override fun requestAlongDestRecommendData(value: Long) {
        alongDestImpl.requestDestRecommendData(value)
    }

    /**
     * The along-dest flag comes from the along-dest module's method named
     * updateAlongRecommendFlag, not from alongRecommendImpl.
     */
    override fun updateAlongDestRecommendFlag(): Long {
        return alongDestImpl.updateAlongRecommendFlag()
    }

    override fun removeSimpleMapListener(listener: SimpleMapListener) {
        // Like the other accident calls below, this reads accidentImpl and so creates the accident
        // module if it was not built yet.
        if (accidentImpl != null) {
            accidentImpl.removeSimpleMapListener(listener)
        }
    }

    override fun addSimpleMapListener(listener: SimpleMapListener) {
        if (accidentImpl != null) {
            accidentImpl.addSimpleMapListener(listener)
        }
    }

    override fun removeBarrageListener(listener: BarrageListener) {
        if (accidentImpl != null) {
            accidentImpl.removeBarrageListener(listener)
        }
    }

    override fun addBarrageListener(listener: BarrageListener) {
        if (accidentImpl != null) {
            accidentImpl.addBarrageListener(listener)
        }
    }

    /**
     * flag, eventId and value go to the accident module exactly as given.
     */
    override fun requestBarrage(
        flag: Boolean,
        eventId: String,
        value: Long
    ) {
        if (accidentImpl != null) {
            accidentImpl.requestBarrage(flag, eventId, value)
        }
    }

    /**
     * The selected route page index is forwarded only to the accident module.
     */
    override fun onEngineRouteIndex(selectedRoutePageIndex: Int) {
        if (accidentImpl != null) {
            accidentImpl.onEngineRouteIndex(selectedRoutePageIndex)
        }
    }

    /**
     * Only the accident module's listeners are cleared here. Listeners held by the other five
     * modules stay registered.
     */
    override fun unregisterAll() {
        accidentImpl.clearListeners()
    }

    override fun addOtherRouteListener(listener: OtherRouteListener) {
        if (accidentImpl != null) {
            accidentImpl.addOtherRouteListener(listener)
        }
    }

    override fun removeOtherRouteListener(listener: OtherRouteListener) {
        if (accidentImpl != null) {
            accidentImpl.removeOtherRouteListener(listener)
        }
    }

    override fun addDrivingRouteListener(listener: DrivingRouteListener) {
        if (accidentImpl != null) {
            accidentImpl.addDrivingRouteListener(listener)
        }
    }

    override fun removeDrivingRouteListener(listener: DrivingRouteListener) {
        if (accidentImpl != null) {
            accidentImpl.removeDrivingRouteListener(listener)
        }
    }

    override fun removeRouteRoadListener(listener: RouteRoadListener) {
        if (accidentImpl != null) {
            accidentImpl.removeRouteRoadListener(listener)
        }
    }

    override fun addRouteRoadListener(listener: RouteRoadListener) {
        if (accidentImpl != null) {
            accidentImpl.addRouteRoadListener(listener)
        }
    }

    /**
     * Charge station data is read from the charge station module on each call, and the facade
     * keeps no copy of it.
     */
    override fun getRouteChargeStationInfo(): SingleRouteCsData {
        return chargeStationImpl.getRouteChargeStationInfo()
    }

    override fun getChargeStationFromEngine(extsw: String?): ChargeStation? {
        return chargeStationImpl.getChargeStationFromEngine(extsw)
    }

    /**
     * 消息 id 非空时，首次创建消息订阅对象，并向 [com.baidu.navisdk.vi.ViewListenerRegistry] 注册。
     */
    private fun startObserving(ids: IntArray?) {
        // With a null or empty id array, no observer is created or registered, so no module
        // receives messages.
        if (ids == null || ids.isEmpty()) return
        // An existing observer is kept and goes on observing the ids it captured when it was
        // built.
        if (messageObserver == null) {
            messageObserver = object : ServiceHandler() {
                override fun careAbout() {
                    // ids is the array from the startObserving call that created this object.
                    observe(ids)
                }

                override fun onMessage(message: Message?) {
                    // Null messages are dropped, and any other message goes to dispatchToModules.
                    message?.let { dispatchToModules(it) }
                }
            }
        }
        // Registration runs on every call that gets past the empty check, including calls where
        // the observer already existed.
        messageObserver?.let { ViewListenerRegistry.register(it) }
    }

    private fun clearMessageObserver() {
        // Does nothing when no observer exists, so a second release() finds nothing to unregister.
        messageObserver?.let {
            ViewListenerRegistry.unregister(it)
            // The null argument removes queued callbacks and messages on this observer regardless
            // of token, so pending messages are not left queued after release.
            messageObserver?.removeCallbacksAndMessages(null)
            // Clearing the field lets the next initialize() build a new observer from freshly
            // collected ids.
            messageObserver = null
        }
    }
}
