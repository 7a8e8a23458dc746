package com.baidu.navisdk.pronavi.data.model

import android.os.Bundle
import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext

/**
 * 导航事件数据：what the engine tells the page about the route as it is driven: the total
 * remaining distance and time (the ETA), the via points (the next one, its remaining distance and
 * time, the one just passed), the traffic lights left and the last route event.
 */
class NavEventData : DataModel<PageLogicContext>() {

    /** 剩余距离（米）与时间（秒）. */
    class RemainInfo(val remainDistance: Int, val remainTime: Int) {
        override fun toString(): String = "RemainInfo(dist=$remainDistance, time=$remainTime)"
    }

    /** A route event: its type and the via index it concerns. */
    class EventInfo(val type: Int, val index: Int) {
        override fun toString(): String = "EventInfo(type=$type, index=$index)"
    }

    /** The number of via points passed. */
    class NodeInfo(@JvmField val value: Int)

    /** The ETA as a bundle: "totaldist" (m) and "totaltime" (s); null before the first update. */
    class EtaData(val bundle: Bundle?)

    private var remainInfo = RemainInfo(0, 0)
    private var closestViaRemain = RemainInfo(0, 0)
    private var eventInfo: EventInfo? = null
    private var passedNodes = 0

    var etaData = EtaData(null)
        private set

    private var destTrafficLights = 0
    private var closeViaTrafficLights = 0

    /** The POI type of the via point shown. */
    var poiType: Int = 0

    val remainInfoLiveData by lazy { SafeLiveData<RemainInfo>() }
    val viaNode by lazy { SafeLiveData<RoutePlanNode?>() }
    val viaVisible by lazy { SafeLiveData(false) }
    /** The index of the via point whose state changed last. */
    val viaUpdateEvent by lazy { SafeLiveData<Int>() }
    val routeEventLiveData by lazy { SafeLiveData<EventInfo>() }

    fun remainInfo(): RemainInfo = remainInfo

    fun getRemainInfo(): RemainInfo = remainInfo

    fun closestViaRemain(): RemainInfo = closestViaRemain

    fun eventInfo(): EventInfo? = eventInfo

    fun getNodeInfo(): NodeInfo = NodeInfo(passedNodes)

    /** The engine's total remaining distance and time. */
    fun updateRemainDistAndTime(dist: Int, time: Int) {
        remainInfo = RemainInfo(dist, time)
        etaData = EtaData(Bundle().apply {
            putInt("totaldist", dist)
            putInt("totaltime", time)
        })
        remainInfoLiveData.value = remainInfo
    }

    fun updateClosestViaRemain(dist: Int, time: Int) {
        closestViaRemain = RemainInfo(dist, time)
    }

    fun setDestTrafficLights(count: Int) {
        destTrafficLights = count
    }

    fun getDestTrafficLights(): Int = destTrafficLights

    fun getCloseViaTrafficLights(): Int = closeViaTrafficLights

    fun setCloseViaTrafficLights(count: Int) {
        closeViaTrafficLights = count
    }

    fun setViaNode(node: RoutePlanNode?) {
        viaNode.value = node
    }

    fun setViaVisible(visible: Boolean) {
        viaVisible.value = visible
    }

    /**
     * A via point changed state (state 0 reached, 986112 passed): the event is kept and a passed
     * one is counted.
     */
    fun updateViaState(index: Int, stateFlag: Int) {
        if (stateFlag != 0) {
            passedNodes++
        }
        eventInfo = EventInfo(stateFlag, index)
        routeEventLiveData.value = eventInfo
        viaUpdateEvent.value = index
    }

    /** No via point left to show. */
    fun resetViaPoint() {
        viaNode.value = null
        closestViaRemain = RemainInfo(0, 0)
        closeViaTrafficLights = 0
    }

    fun clearEvent() {
        eventInfo = null
        passedNodes = 0
    }
}
