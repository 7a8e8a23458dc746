/*
 * Holds a short summary of a route-planning result: whether navigation can start, a prediction
 * type code, and per-route arrays of identifiers, hashes and total distances. The arrays stay null
 * until they are assigned.
 */
package com.baidu.navisdk.api.routeplan.data.brief

/**
 * @desc 算路结果简要数据
 */
class RoutePlanBriefData {
    /**
     * 是否可以开始导航
     */
    var isEtaEnable: Boolean = false

    /**
     * RC预测类型
     */
    var rcPredictionType: Int = 0

    /**
     * 算路成功的路线的MRSL
     */
    var routeMrslArray: Array<String>? = null

    /**
     * 算路成功的路线的MD5
     */
    var routeMd5Array: Array<String>? = null

    /**
     * 算路成功的路线对应的总距离
     */
    var routeDistanceArray: IntArray? = null

    /**
     * 是否存在RC数据
     */
    fun hasRcPrediction(): Boolean {
        // Only type codes 1 and 3 count as having prediction data. The default 0 means a new
        // instance reports false.
        return (rcPredictionType == 1 || rcPredictionType == 3)
    }

    /**
     * The arrays print through contentToString, so their elements appear in the output, and a null
     * array prints as null.
     */
    override fun toString(): String {
        return "BNRoutePlanBriefData(" +
                "isEtaEnable=$isEtaEnable, " +
                "rcPredictionType=$rcPredictionType, " +
                "routeMrslArray=${routeMrslArray?.contentToString()}, " +
                "routeMd5Array=${routeMd5Array?.contentToString()}, " +
                "routeDistanceArray=${routeDistanceArray?.contentToString()}, " +
                "hasRcPrediction=${hasRcPrediction()}" +
                ")"
    }

}
