/*
 * One material as a plain mutable holder with no checks. String fields start null and numbers
 * start at zero, so a zero time, priority or radius cannot be told apart from a value never set.
 */
package com.baidu.navisdk.api.material.data

/**
 * 一条物料
 */
class MaterialData {
    var materialId: String? = null
    /** materialId 去掉数字前缀后的 id */
    var id: String? = null
    var packageId: String? = null
    var containerId: String? = null
    var content: String? = null
    var priority: Int = 0
    var startTime: Long = 0
    var endTime: Long = 0
    var geoCenterLng: Double = 0.0
    var geoCenterLat: Double = 0.0
    var geoRadius: Double = 0.0
    var action: String? = null
    var rule: String? = null
    var curTime: Long = 0
    var ext: String? = null
    var contentType: String? = null
    var contentRule: String? = null
    var materialStat: Int = 0
    var shield: Int = 0
}
