package com.baidu.navisdk.pronavi.newenergy.ui.charge

import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.pronavi.newenergy.NewEnergyNaviContext

/**
 * The charge stations along the route as the card engine (Talos) shows them, used when the
 * cloud's Talos switch is on; without the card engine the dynamic layer shows no list card.
 */
class RGChargeStationListTalosComponent(context: NewEnergyNaviContext) : RGChargeStationListBaseComponent(context) {

    override fun shouldSkipDynamicLayer(): Boolean = FeatureSwitch.isTalosDisabled()
}
