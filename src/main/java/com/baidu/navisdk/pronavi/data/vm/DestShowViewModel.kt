package com.baidu.navisdk.pronavi.data.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.DestinationShowModel
import com.baidu.navisdk.pronavi.data.model.NavEventData
import com.baidu.navisdk.util.common.StringUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 目的地信息: the remaining distance and time to the destination, the arrival time and the traffic
 * lights left, as texts, from the page's NavEventData.
 */
class DestShowViewModel : ProNaviIndoorParkModel() {

    /** The convoy (team travel) state of the page. */
    var dsState: Int = 0

    private val destShowLiveData by lazy { MediatorLiveData<DestinationShowModel>() }

    fun getDestShowLiveData(): LiveData<DestinationShowModel> = destShowLiveData

    override fun initSources() {
        super.initSources()
        val navEventData = getUiContext()?.getLogicModel(NavEventData::class.java) ?: return
        destShowLiveData.addSource(navEventData.remainInfoLiveData) {
            update(it.remainDistance, it.remainTime, navEventData.getDestTrafficLights())
        }
    }

    private fun update(remainDistance: Int, remainTime: Int, trafficLights: Int) {
        val model = DestinationShowModel()
        model.remainDistS = StringUtils.formatDistance(remainDistance)
        model.remainTimeS = StringUtils.formatTime(remainTime.toLong())
        model.arriveTimeS = SimpleDateFormat("HH:mm", Locale.CHINA)
            .format(Date(System.currentTimeMillis() + remainTime * 1000L))
        model.trafficLight = trafficLights
        destShowLiveData.value = model
    }

    /** "" until the first remain info came. */
    fun getRemainDistance(): String = destShowLiveData.value?.remainDistS ?: ""

    fun getRemainTime(): String = destShowLiveData.value?.remainTimeS ?: ""

    /** The key of the route guided: the plan's session and the route's index in it. */
    fun getRouteKey(): String {
        val planer = BNRoutePlaner.getInstance()
        return "${planer.sessionId ?: ""}_${planer.selectRouteIndex}"
    }
}
