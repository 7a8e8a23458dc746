package com.baidu.navisdk.api.common.data.destrec

/**
 * 目的地推荐 poi 相关特征数据结构体
 */
data class DestRecPoiFeature (
    var absPv: Int = 0,
    var absPolyPv: Int = 0,
)
