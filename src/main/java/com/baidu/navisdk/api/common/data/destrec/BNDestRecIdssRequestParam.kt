package com.baidu.navisdk.api.common.data.destrec

import com.baidu.navisdk.api.common.data.RoutePlanNode

/**
 * 目的地推荐ID请求参数类
 */
data class BNDestRecIdssRequestParam(
    /** 目的地主POI点RoutePlanNode对象 */
    var destMainPoiNode: RoutePlanNode? = null,
    /** 当前定位点RoutePlanNode对象 */
    var curLocationNode: RoutePlanNode? = null,
    /** 上一次算路的终点 */
    var lastCalcEndNode: RoutePlanNode? = null,
    /** 上一次目的地的变更类型 */
    var lastDestChangeType: Int = -1,
    /** 目的地停车场唯一标识 */
    var destParkUid: String? = null,
    /** 不含停车场的主POI点目的地唯一标识 */
    var mainPoiNoParkDestNodeUid: String? = null,
    /** 上一次算路不包含停车场的终点唯一标识 */
    var lastCalcNoParkEndNodeUid: String? = null,
    /** 前一次算路的 sessionId */
    var lastCalcSessionId: String? = null,
    /** 是否为停车导航 */
    var isParkingGuide: Boolean = false,
    /** 是否为新手模式 */
    var isNoviceMode: Boolean = false,
    /** 目的地停车场名称 */
    var destParkCalcEndName: String? = null,
    /** 目的地停车场POI点的类别 */
    var destParkCalcEndPoiType: Int = -1,
    /** 请求参数 src */
    var src: String? = null,
    /**
     * 是否无终点
     *  true:无终点
     *  false:有终点
     * */
    var isUnEndPoint: Boolean = false,
    var yawpos: String? = null
)
