package com.baidu.navisdk.api.common.data.chargestation

/**
 * One row of the route's charging panel: the station group it shows.
 */
class ChargeRoutePanel {
    var group: ChargeStationGroup? = null

    override fun toString(): String {
        return "ChargeRoutePanel(group=$group)"
    }
}
