package com.baidu.navisdk.api.routeguide.guidance.data

/**
 * The guidance modes the guide panel can be in; of those queued, the one with the lowest
 * [priority] is shown.
 */
enum class GuidanceType(val priority: Int) {
    HIDE_GUIDE(0),
    VDR_LOW_PRECISION(1),
    VDR_FUZZY(2),
    FUZZY(3),
    SERVICE_AREA_FUZZY(4),
    EXIT_MAIN_ROAD(5),
    HIGHWAY(6),
    NORMAL(7)
}
