/*
 * Pulls route traffic segments and jam icons from the route guider in one native call. It filters
 * and completes the jam entries, then returns the result to callers or sends it to listeners.
 * fetchRoadConditionData does all the parsing, and it reads segments first because the end
 * distance of the last kept segment limits which jam icons survive. dispatchMessage turns incoming
 * guidance messages into one of three actions: a data refetch, a clear event, or a speed update.
 * All callbacks share one copy-on-write listener list, so each dispatch iterates a snapshot and
 * ignores listeners added or removed during it.
 */
package com.baidu.navisdk.impl.routeguide.roadcondition

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.api.common.data.roadcondition.RoadConditionItem
import com.baidu.navisdk.api.common.data.roadcondition.RoadConditionSegment
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.roadcondition.RoadConditionManager
import com.baidu.navisdk.api.routeguide.roadcondition.data.RoadConditionData
import com.baidu.navisdk.api.routeguide.roadcondition.interfaces.RoadConditionListener
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.util.common.LogModule
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 路况信息管理实现类。
 *
 * 负责解析路况数据（交通状况 [RoadConditionSegment] 和
 * 分段拥堵图标 [RoadConditionItem]），再通过回调通知外部监听者。
 */
class RoadConditionImpl : RoadConditionManager {

    private val listeners = CopyOnWriteArrayList<RoadConditionListener>()

    override fun addListener(listener: RoadConditionListener) {
        // A listener already in the list (by equals) is not added again, so it gets each callback
        // once.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun removeListener(listener: RoadConditionListener) {
        listeners.remove(listener)
    }

    /** 清除所有监听者。 */
    fun clearListeners() {
        listeners.clear()
    }

    /**
     * Every call asks the native side again; nothing is cached between calls.
     */
    override fun getRoadConditionData(): RoadConditionData = fetchRoadConditionData()

    /**
     * Bundle 解析
     */
    private fun parseRoadConditionItem(bundle: Bundle): RoadConditionItem? {
        val item = RoadConditionItem().apply {
            startShapeIdx = bundle.getInt("startShapeIdx", 0)
            endShapeIdx   = bundle.getInt("endShapeIdx", 0)
            startAddDist  = bundle.getInt("startAddDist", 0)
            endAddDist    = bundle.getInt("endAddDist", 0)
            travelTime    = bundle.getInt("travelTime", 0)
            showAddDist   = bundle.getInt("showAddDist", 0)
            jamIdx        = bundle.getInt("jamIdx", 0)
            priority      = bundle.getInt("priority", 0)
            iconType      = bundle.getInt("iconType", 0)
            eventType     = bundle.getInt("eventType", 0)
            eventId       = bundle.getString("eventId", null)
            isAvoidJam    = bundle.getBoolean("isAvoidJam", false)
        }
        // Keys missing from the bundle fall back to 0, false or null before the validity check,
        // and an item that fails it comes back as null.
        return if (item.isValid()) item else null
    }

    private fun parseRoadConditionSegment(bundle: Bundle): RoadConditionSegment? {
        // Both keys must be present; a bundle lacking either yields null, and the caller then
        // drops that segment.
        if (!bundle.containsKey("unEndShapeIdx") || !bundle.containsKey("enRoadCondition")) return null
        return RoadConditionSegment().apply {
            unEndShapeIdx    = bundle.getInt("unEndShapeIdx", -1)
            unEndAddDist     = bundle.getInt("unEndAddDist")
            unEndTravelTime  = bundle.getInt("unEndTravelTime")
            val rawType      = bundle.getInt("enRoadCondition")
            // Raw types outside 0..4 collapse to 0; for example, a raw value of 7 becomes 0.
            roadConditionType = if (rawType in 0..4) rawType else 0
        }
    }

    /**
     * 路况数据获取
     *
     * 先解析交通状况分段（road_condition_array），再解析拥堵图标列表（bar_icon_array），
     * 过滤无效数据，返回 [RoadConditionData]。
     */
    private fun fetchRoadConditionData(): RoadConditionData {
        val out = Bundle()
        val ret = BNRouteGuider.getInstance().getRoadConditionAndJamInfo(out)
        val logger = LogModule.PRO_NAV
        if (logger.isEnabled()) {
            logger.log(TAG, "getRoadConditionAndJamInfo1: $ret, $out")
        }
        // A failed native call yields data whose two lists are both null, not empty.
        if (!ret) return RoadConditionData(null, null)

        // When the segment array is missing or empty the result has both lists null, even if jam
        // icons were returned.
        val roadArray = out.getParcelableArray("road_condition_array") as Array<Bundle>?
        val jamArray  = out.getParcelableArray("bar_icon_array") as Array<Bundle>?
        if (roadArray.isNullOrEmpty()) return RoadConditionData(null, null)

        // 1. 解析交通状况分段
        var lastValidEndAddDist = 0
        val roadList = ArrayList<RoadConditionSegment>(roadArray.size)
        for (seg in roadArray) {
            val s = parseRoadConditionSegment(seg)
            // Segments whose end distance is 0 or less are dropped. lastValidEndAddDist holds the
            // end of the last kept segment in array order, which need not be the largest.
            if (s != null && s.unEndAddDist > 0) {
                roadList.add(s)
                lastValidEndAddDist = s.unEndAddDist
            }
            if (logger.isEnabled()) {
                logger.log(TAG, "getRoadCondition: $s")
            }
        }

        // 2. 解析拥堵图标列表
        var jamList: ArrayList<RoadConditionItem>? = null
        if (jamArray != null) {
            val tmp = ArrayList<RoadConditionItem>(jamArray.size)
            // The version and route MD5 are read once and stamped onto every kept item.
            val jamVersion = out.getInt("jamVersion", -1)
            val routeMD5   = out.getString("routeMD5", null)
            for (b in jamArray) {
                val item = parseRoadConditionItem(b)
                if (logger.isEnabled()) {
                    logger.log(TAG, "getRoadConditionJam: $item")
                }
                // Items that end past the last kept segment are skipped. If no segment was kept
                // the bound stays 0, so only items whose endAddDist is 0 or less pass.
                if (item == null || !item.isValid() || item.endAddDist > lastValidEndAddDist) {
                    if (logger.isEnabled()) {
                        logger.log(TAG, "getRoadConditionJam: jammode 无效")
                    }
                    continue
                }
                val endDist = item.endAddDist
                item.jamVersion = jamVersion
                item.routeMd5   = routeMD5
                // eventType 默认补全
                if (item.iconType != 3) item.eventType = 3101
                // 始末距离补全
                if (item.showAddDist <= 0) {
                    // A missing display point becomes the midpoint under integer division; for
                    // example, start 100 and end 300 give 100 + 200 / 2 = 200.
                    item.showAddDist = item.startAddDist + (endDist - item.startAddDist) / 2
                }
                // When neither end is set the item shrinks to a single point at showAddDist; for
                // example, a showAddDist of 200 sets start and end to 200.
                if (item.startAddDist <= 0 && item.endAddDist <= 0) {
                    item.startAddDist = item.showAddDist
                    item.endAddDist   = item.startAddDist
                }
                tmp.add(item)
            }
            // jamList stays null when no icon array came back, but is an empty list when every
            // icon was filtered out.
            jamList = tmp
        }

        return RoadConditionData(roadList, jamList)
    }

    /** 向所有监听者分发全量路况数据更新，附带消息参数。 */
    private fun notifyRoadConditionUpdated(updateFlag: Int) {
        // Data is fetched only when someone is listening, and every listener receives the same
        // data object.
        if (listeners.isNotEmpty()) {
            val data = fetchRoadConditionData()
            listeners.forEach { it.onRoadConditionUpdated(data, updateFlag) }
        }
    }

    /** 向所有监听者分发全路况清空事件。 */
    private fun notifyListenersCleared() {
        if (listeners.isNotEmpty()) {
            listeners.forEach { it.onRoadConditionCleared() }
        }
    }

    // ==================== 消息处理 ====================

    fun getMessageIds(): IntArray = intArrayOf(4174, 4172, 4432, 4100, 4171)

    fun dispatchMessage(msg: Message) {
        when (msg.what) {
            4174 -> notifyRoadConditionUpdated(msg.arg1)

            4172 -> {
                val exitType = msg.arg1
                val shouldClear = when (exitType) {
                    // The clear event fires when arg1 is 6 or 11, or when arg1 is 0 and arg2 is 1;
                    // every other combination is ignored.
                    0 -> msg.arg2 == 1
                    6, 11 -> true
                    else -> false
                }
                if (shouldClear) notifyListenersCleared()
            }

            4432 -> notifyListenersCleared()

            4100,
            4171 -> {
                // The speed is read from the green-wave manager when the message is handled; the
                // message itself carries no speed.
                val currentSpeed = RouteGuideApi.GreenWaveManager.instance().getCurrentSpeed()
                if (listeners.isNotEmpty()) {
                    listeners.forEach { it.onSpeedChanged(currentSpeed) }
                }
            }
        }
    }

    companion object {
        private const val TAG = "BNRoadConditionImpl"
    }
}
