/*
 * Mutable set of route search parameters: start, approach and end nodes plus preference, entry,
 * source, network and time-estimation settings. endNodeList is kept as the approach nodes followed
 * by endNode, and each of the approachNodeList setter, the endNode setter and addApproachNode
 * rebuilds it. copy makes an independent instance with cloned nodes and Bundle, and reset restores
 * only some defaults.
 */
package com.baidu.navisdk.api.routeplan.data

import android.os.Bundle
import com.baidu.navisdk.api.common.data.RoutePlanNode

/**
 * 路径搜索参数
 */
class BNRouteSearchParam {
    var startNode: RoutePlanNode? = null
    var approachNodeList: ArrayList<RoutePlanNode> = arrayListOf()
        set(value) {
            // The given list is stored by reference, so later adds to it change approachNodeList
            // but not endNodeList.
            field = value
            endNodeList.clear()
            endNodeList.addAll(value)
            endNode?.let {
                endNodeList.add(it)
            }

        }
    var endNode: RoutePlanNode? = null
        set(value) {
            // Rebuilds endNodeList from the approach nodes and the new end node: approach [A, B]
            // with end E gives [A, B, E], and setting null gives [A, B].
            field = value
            endNodeList.clear()
            endNodeList.addAll(approachNodeList)
            endNode?.let {
                endNodeList.add(it)
            }
        }

    var endNodeList: ArrayList<RoutePlanNode> = arrayListOf()


    var entry: Int = 4

    var prefer: Int = 0

    var subPrefer: Int = 0

    var carPlate: String? = null

    var mrsl: String? = null

    /**
     * 额外信息
     */
    var extraData: Bundle? = null;

    /**
     * 数据来源
     */
    var source: Int = 1

    /**
     *搜索意图
     */
    var intent: Int = -1

    /**
     * 控制算路过程中连接网络路由策略
     */
    var networkMode: Int = -1

    /**
     * 推算时间区间（间隔）
     * 默认：30
     */
    var driveRefTimeInterval: Int = 30

    /**
     * 推算时间范围
     * 默认:1440
     */
    var driveRefTimeDuration: Int = 1440

    /** 路况同步方式，车标展示方向 */
    var trafficSync: Int = 0

    var carDirection: Int = 0


    /**
     * Adding through approachNodeList.add would skip the setter, so this method rebuilds
     * endNodeList itself after appending the node.
     */
    fun addApproachNode(node: RoutePlanNode) {
        approachNodeList.add(node)
        endNodeList.clear()
        endNodeList.addAll(approachNodeList)
        endNode?.let {
            endNodeList.add(it)
        }
    }


    fun copy(): BNRouteSearchParam {
        return BNRouteSearchParam().also {
            it.startNode = startNode?.clone()
            it.approachNodeList = approachNodeList.map { node ->
                node.clone()
            }.toCollection(ArrayList())

            it.endNode = endNode?.clone()
            // Built from the copy's own cloned nodes, so both lists of the copy share node objects
            // with each other and none with the source.
            it.endNodeList = arrayListOf<RoutePlanNode>().also { list: ArrayList<RoutePlanNode> ->
                list.addAll(it.approachNodeList)
                it.endNode?.let {
                    list.add(it)
                }
            }

            it.entry = entry
            it.prefer = prefer
            it.subPrefer = subPrefer
            it.carPlate = carPlate
            it.mrsl = mrsl
            it.extraData = extraData?.clone() as? Bundle
            it.source = source

            it.intent = intent
            it.networkMode = networkMode
            it.driveRefTimeDuration = driveRefTimeDuration
            it.driveRefTimeInterval = driveRefTimeInterval
            it.trafficSync = trafficSync
            it.carDirection = carDirection
        }
    }

    /**
     * Only these five fields return to defaults; nodes, subPrefer, carPlate, source, intent and
     * the timing and direction fields keep their values.
     */
    fun reset() {
        networkMode = -1
        entry = 4
        prefer = 0
        mrsl = null
        extraData = null
    }


    override fun toString(): String {
        return "BNRouteSearchParam(startNode=$startNode, approachNodeList=$approachNodeList, endNode=$endNode, endNodeList=$endNodeList, entry=$entry, prefer=$prefer, subPrefer=$subPrefer, carPlate=$carPlate, mrsl=$mrsl, source=$source, intent=$intent, networkMode=$networkMode, driveRefTimeInterval=$driveRefTimeInterval, driveRefTimeDuration=$driveRefTimeDuration, extraData=$extraData)"
    }
}
