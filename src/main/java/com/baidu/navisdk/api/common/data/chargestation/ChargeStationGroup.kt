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

    /** The group's kind: its group number, -1 for the exclusive (personal) stations. */
    val type: Int
        get() = groupIndex

    /** The station that stands for the group: the recommended one. */
    val primaryCs: ChargeStation?
        get() = recommendCs

    /** The first station after sorting. */
    val headCs: ChargeStation?
        get() = firstCs

    fun getBackupCount(): Int = backupCsList.size

    /** Every station of the group: those on the route, then the backups. */
    val items: List<ChargeStation>
        get() = routeCsList + backupCsList

    /**
     * Adds a station under its key: key 1 makes it the group's recommended station, on the route;
     * the others are its backups.
     */
    fun addChargeStation(subKey: Int, cs: ChargeStation) {
        groupIndex = cs.groupId
        cs.uid?.let { csIdMap[it] = cs }
        if (subKey == 1) {
            recommendCs = cs
            routeCsList.add(cs)
        } else {
            backupCsList.add(cs)
        }
    }

    /** Sorts both lists with the given comparator. */
    fun sortBy(comparator: Comparator<Any>) {
        routeCsList.sortWith(comparator)
        backupCsList.sortWith(comparator)
    }

    override fun toString(): String {
        return "ChargeStationGroup(groupIndex=$groupIndex, routeCsList=$routeCsList, backupCsList=$backupCsList, recommendCs=$recommendCs)"
    }
}
