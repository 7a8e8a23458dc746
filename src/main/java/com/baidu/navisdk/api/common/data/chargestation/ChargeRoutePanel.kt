package com.baidu.navisdk.api.common.data.chargestation

/**
 * One row of the route's charging panel: its texts, the page it jumps to, pattern, tag and icon
 * type, and the station group it shows.
 */
class ChargeRoutePanel {
    var copywriting: String? = null
    var jumpPageIndex = 0
    var jumpPageUrl: String? = null
    var subCw: String? = null
    var patternId = 0
    var tag = 0
    var iconType = 0
    var group: ChargeStationGroup? = null

    override fun toString(): String {
        return "ChargeRoutePanel(copywriting=$copywriting, jumpPageIndex=$jumpPageIndex, tag=$tag, iconType=$iconType, group=$group)"
    }
}
