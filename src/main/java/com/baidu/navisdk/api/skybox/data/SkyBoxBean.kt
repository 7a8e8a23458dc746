package com.baidu.navisdk.api.skybox.data

/**
 * A sky and the times of the day it follows (ms): sunrise, the end of the early and late dawn,
 * the start of the early and late dusk and sunset. The guidance's test data names the same times
 * start, stop, begin, release, display and end.
 */
class SkyBoxBean {
    var skyBoxType: SkyBoxType? = null
    var riseTime = 0L
    var riseBeforeTime = 0L
    var riseAfterTime = 0L
    var downBeforeTime = 0L
    var downAfterTime = 0L
    var downTime = 0L
    var startHour = 0
    var startMinute = 0
    var endHour = 0
    var endMinute = 0

    var style: SkyBoxType? get() = skyBoxType; set(value) { skyBoxType = value }
    var startTime: Long get() = riseTime; set(value) { riseTime = value }
    var stopTime: Long get() = riseBeforeTime; set(value) { riseBeforeTime = value }
    var beginTime: Long get() = riseAfterTime; set(value) { riseAfterTime = value }
    var releaseTime: Long get() = downBeforeTime; set(value) { downBeforeTime = value }
    var displayTime: Long get() = downAfterTime; set(value) { downAfterTime = value }
    var endTime: Long get() = downTime; set(value) { downTime = value }

    override fun toString() =
        "SkyBoxBean(type=$skyBoxType, rise=$riseTime, riseBefore=$riseBeforeTime, riseAfter=$riseAfterTime, " +
            "downBefore=$downBeforeTime, downAfter=$downAfterTime, down=$downTime)"
}
