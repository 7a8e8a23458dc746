package com.baidu.navisdk.pronavi.newenergy.ui.charge

import com.baidu.navisdk.pronavi.newenergy.NewEnergyNaviContext

/**
 * The charge stations along the route as the page's own list (the card engine's list is off): it
 * sets the planner's charging recommendation as the map layers change.
 */
class RGChargeStationListComponent(context: NewEnergyNaviContext) : RGChargeStationListBaseComponent(context) {

    /** The list shows in the dynamic layer whenever it is ready. */
    override fun shouldSkipDynamicLayer(): Boolean = false
}
