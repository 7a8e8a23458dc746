/*
 * Holds one route's charge-station data: groups stored in a SparseArray, a flat list of stations
 * and bubbles, the end bubble and the extra bubbles. The collect methods walk the group array in
 * ascending key order and pull stations out of each group. Three of the four collect methods skip
 * any group whose groupIndex is -1. findGroupContaining finds which group holds a station id.
 * chargeStationComparator orders mixed items by their sortIndex.
 */
package com.baidu.navisdk.api.common.data.chargestation

import android.text.TextUtils
import android.util.SparseArray

/**
 * [单条路线]所有的充电站相关数据对象
 */
class SingleRouteCsData {

    var isMd5NotMatch = false
    var isRecommendCharge = false
    /** 沿途推荐充电站组的范围 */
    var alongWayRecGroupRange = 0
    /** 备用充电站的个数 */
    var backupCsCount = 0

    var segmentList: ArrayList<ChargeStation.CsRouteSegment>? = null

    /** 每组的主站（无主站时取头部站点），按排序索引排好，专属站在最后 */
    val chargeStationList = arrayListOf<ChargeStation>()

    /** chargeStationList 加上额外气泡，同样排序: the route's [flatItems] */
    val allList: ArrayList<Any>
        get() = flatItems

    val flatItems = arrayListOf<Any>()

    val neCsInfoGroupArray = SparseArray<ChargeStationGroup>()

    /**
     * 终点气泡
     */
    var endNeBubble: ChargeStationData2? = null

    /**
     * 所有额外气泡
     */
    val extraBubbles = arrayListOf<ChargeStationData2>()

    val routePlanListPanelList = arrayListOf<ChargeRoutePanel>()

    /**
     * Orders stations and bubbles ascending by sortIndex; for example, indices 3 and 5 give 3 - 5
     * = -2, so the index-3 item comes first.
     */
    val chargeStationComparator: Comparator<Any> = Comparator { o, o1 ->
        compareCsItems(o, o1)
    }

    val filter: ChargeStationFilter = RejectAllFilter()

    /**
     * 比较两个对象(ChargeStation[Data2])的排序索引，从小到大排序
     */
    private fun compareCsItems(o: Any, o1: Any) = o.index - o1.index

    /**
     * Items that are neither ChargeStation nor ChargeStationData2 count as index 0, so they sort
     * ahead of any item with a positive sortIndex.
     */
    private val Any.index: Int
        get() = when (this) {
            is ChargeStation -> sortIndex
            is ChargeStationData2 -> sortIndex
            else -> 0
        }

    /**
     * Returns the first group, in ascending key order, whose csIdMap contains the id; a null or
     * empty id, or an id found in no group, gives null.
     */
    fun findGroupContaining(csId: String?): ChargeStationGroup? {
        if (TextUtils.isEmpty(csId)) {
            return null
        }
        // 该特殊ID对应 key 为 -1 的分组
        if (TextUtils.equals("77778888", csId)) {
            // Returns the group stored under key -1 without consulting any csIdMap, and gives null
            // when no group has that key.
            return neCsInfoGroupArray[-1]
        }

        val size = neCsInfoGroupArray.size()
        for (i in 0 until size) {
            val group = neCsInfoGroupArray.valueAt(i)
            if (group != null && group.csIdMap.containsKey(csId)) {
                return group
            }
        }
        return null
    }

    /**
     * 收集当前路线中分组索引不为-1的充电站
     */
    fun collectRouteCs(): List<ChargeStation> {
        // Appends each qualifying group's routeCsList in key order, so the result follows group
        // keys rather than sortIndex.
        val toCollect = arrayListOf<ChargeStation>()
        val size = neCsInfoGroupArray.size()
        for (i in 0 until size) {
            val group = neCsInfoGroupArray.valueAt(i)
            if (group != null && group.groupIndex != -1) {
                toCollect.addAll(group.routeCsList)
            }
        }
        return toCollect
    }

    /**
     * 收集当前路线所有分组的备用充电站
     */
    fun collectBackupCs(): List<ChargeStation> {
        val toCollect = arrayListOf<ChargeStation>()
        val size = neCsInfoGroupArray.size()
        for (i in 0 until size) {
            val group = neCsInfoGroupArray.valueAt(i)
            // Unlike the other collectors, this one also includes groups whose groupIndex is -1.
            if (group != null) {
                toCollect.addAll(group.backupCsList)
            }
        }
        return toCollect
    }

    /**
     * 收集当前路线的展示充电站
     */
    fun collectDisplayCs(): List<ChargeStation> {
        val toCollect = arrayListOf<ChargeStation>()
        val size = neCsInfoGroupArray.size()
        for (i in 0 until size) {
            val group = neCsInfoGroupArray.valueAt(i)
            // Prefers the group's recommendCs and falls back to firstCs; a group with neither adds
            // nothing.
            val best = group?.recommendCs ?: group?.firstCs
            if (best != null) {
                // This check runs only after a candidate is found, so a -1 group never
                // contributes, even when it has a recommended station.
                if (group?.groupIndex == -1) continue
                toCollect.add(best)
            }
        }
        return toCollect
    }

    /**
     * 收集当前路线各组的头部项
     */
    fun collectGroupHeads(): List<ChargeStation> {
        val toCollect = arrayListOf<ChargeStation>()
        val size = neCsInfoGroupArray.size()
        for (i in 0 until size) {
            val group = neCsInfoGroupArray.valueAt(i)
            // Takes each group's firstCs as its head. Groups with groupIndex -1 add nothing.
            val best = group?.firstCs
            if (best != null) {
                if (group?.groupIndex == -1) continue
                toCollect.add(best)
            }
        }
        return toCollect
    }

    private class RejectAllFilter : ChargeStationFilter {
        /**
         * accept returns false for every station, so the filter built here matches nothing.
         */
        override fun accept(info: ChargeStation) = false
    }

    override fun toString(): String {
        return "SingleRouteCsData(isMd5NotMatch=$isMd5NotMatch, isRecommendCharge=$isRecommendCharge, " +
            "alongWayRecGroupRange=$alongWayRecGroupRange, backupCsCount=$backupCsCount, neCsInfoGroupArray=$neCsInfoGroupArray, " +
            "endBubble=$endNeBubble, extraBubbles=$extraBubbles)"
    }

    interface ChargeStationFilter {
        fun accept(info: ChargeStation): Boolean
    }

}
