package com.baidu.navisdk.api.common.data.chargestation

/**
 * Stations of one stop on a route: those on the route and the backups, keyed by station id.
 * groupIndex -1 is the group of stations off every stop.
 */
class ChargeStationGroup {
    var groupIndex = 0
    val csIdMap = HashMap<String, ChargeStation>()
    val routeCsList = arrayListOf<ChargeStation>()
    val backupCsList = arrayListOf<ChargeStation>()
    var recommendCs: ChargeStation? = null

    val firstCs: ChargeStation?
        get() = routeCsList.firstOrNull() ?: backupCsList.firstOrNull()

    override fun toString(): String {
        return "ChargeStationGroup(groupIndex=$groupIndex, routeCsList=$routeCsList, backupCsList=$backupCsList, recommendCs=$recommendCs)"
    }
}
