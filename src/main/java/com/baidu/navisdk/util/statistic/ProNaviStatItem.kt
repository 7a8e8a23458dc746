package com.baidu.navisdk.util.statistic

import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

/**
 * The statistics of one professional guidance session: the remaining distance last known, the
 * GPS signal losses and the lane-guidance entries and exits (with the event type they came with),
 * sent as one user op.
 */
class ProNaviStatItem private constructor() {

    @Volatile
    var totalRemainDist = 0
        private set

    @Volatile
    var gpsLostCount = 0
        private set

    @Volatile
    var satelliteLostCount = 0
        private set

    @Volatile
    var laneGuideCount = 0
        private set

    @Volatile
    private var laneGuideEventType = 0

    fun setTotalRemainDist(dist: Int) {
        totalRemainDist = dist
    }

    fun onGpsSignalLost() {
        gpsLostCount++
    }

    fun onGpsSignalRecovered() {}

    fun onSatelliteLost() {
        satelliteLostCount++
    }

    fun onEnterLaneGuide(eventType: Int) {
        laneGuideCount++
        laneGuideEventType = eventType
    }

    fun onExitLaneGuide(eventType: Int) {
        laneGuideEventType = eventType
    }

    /** Records the session's counts as the "pro navi" user op. */
    fun send() {
        UserOpStatistics.getInstance().record(
            "3.pn", totalRemainDist, gpsLostCount, satelliteLostCount, laneGuideCount, laneGuideEventType
        )
        gpsLostCount = 0
        satelliteLostCount = 0
        laneGuideCount = 0
    }

    companion object {
        private val instance = ProNaviStatItem()

        @JvmStatic
        fun getInstance(): ProNaviStatItem = instance
    }
}
