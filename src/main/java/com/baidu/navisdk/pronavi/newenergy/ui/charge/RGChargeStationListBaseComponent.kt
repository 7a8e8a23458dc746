/*
 * Keeps the route planner's charging recommendation mode in step with the navigation layer on
 * screen and the user's charging recommendation switch. Layer changes arrive through
 * onLayerSwitch, and switch changes arrive through an observer registered in
 * observeChargingSwitch; both paths end in setChargingRecommendMode with mode 1, 2 or 3. The
 * cached switch value gates layer handling, and turning the switch off forces mode 2. Subclasses
 * supply shouldSkipDynamicLayer and set the ready flag, which, together with container visibility,
 * decides whether the dynamic layer counts as showing.
 */
package com.baidu.navisdk.pronavi.newenergy.ui.charge

import android.os.Bundle
import android.view.View

import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.pronavi.data.model.RecommendSwitchModel
import com.baidu.navisdk.pronavi.newenergy.NewEnergyNaviContext
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.util.common.LogModule

abstract class RGChargeStationListBaseComponent(context: NewEnergyNaviContext) : RGUiComponent<NewEnergyNaviContext>(context) {
    /**
     * Read once at construction; after that, only the observer below updates it.
     */
    private var chargingRecommendSwitch = BNCommSettingManager.getInstance().rgChargingRecommendSwitch
    private var ready = false

    abstract fun shouldSkipDynamicLayer(): Boolean

    // Picks the route planner's charging recommendation mode for the layer being switched to
    override fun onLayerSwitch(fromLayerTag: String?, toLayerTag: String?, bundle: Bundle?) {
        super.onLayerSwitch(fromLayerTag, toLayerTag, bundle)
        // While the switch is off, layer changes leave the mode untouched.
        if (!chargingRecommendSwitch) {
            return
        }
        when {
            // Branch order matters: leaving DynamicLayer for any other layer, including
            // NearbySearch or Fullview, selects mode 3 before the later branches are checked.
            toLayerTag == "Car3D" || toLayerTag == "North2D"
                    || (fromLayerTag == "DynamicLayer" && toLayerTag != "DynamicLayer") -> BNRoutePlaner.getInstance().setChargingRecommendMode(3)
            toLayerTag == "NearbySearch" -> BNRoutePlaner.getInstance().setChargingRecommendMode(2)
            toLayerTag == "DynamicLayer" -> {
                // A missing bundle or key reads as 0. For example, 6 with shouldSkipDynamicLayer
                // false gives mode 1, while 6 with skip true, or any other value, gives mode 2.
                val showCardValue = bundle?.takeIf { it.containsKey("key_type_show_views") }
                        ?.getInt("key_type_show_views", 0) ?: 0
                val shouldShowConditionCard = showCardValue == 6 && !shouldSkipDynamicLayer()
                if (shouldShowConditionCard) {
                    BNRoutePlaner.getInstance().setChargingRecommendMode(1)
                } else {
                    BNRoutePlaner.getInstance().setChargingRecommendMode(2)
                }
            }
            toLayerTag == "Fullview" -> {
                if (context.containsLayer("DynamicLayer", "NearbySearch")) {
                    BNRoutePlaner.getInstance().setChargingRecommendMode(2)
                } else {
                    BNRoutePlaner.getInstance().setChargingRecommendMode(1)
                }
            }
        }

    }

    override fun observeChargingSwitch() {
        super.observeChargingSwitch()
        context.getLogicModel(RecommendSwitchModel::class.java)?.chargingRecommendSwitch?.observe(this) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(tag, "chargingRecommendSwitch change:$chargingRecommendSwitch -> $it ")
            }
            // The cache is updated first, so later layer switches also see the new value.
            chargingRecommendSwitch = it
            updateRoutePlaner(chargingRecommendSwitch)
        }
    }

    private fun updateRoutePlaner(chargingRecommendSwitch: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(tag, "handleSwitchChange: $chargingRecommendSwitch")
        }

        if (chargingRecommendSwitch) {
            // When the switch turns on, layers other than Car3D, North2D and Fullview leave the
            // mode unchanged.
            if (context.isCurrentLayer("Car3D", "North2D")) {
                BNRoutePlaner.getInstance().setChargingRecommendMode(3)
            } else if (context.isCurrentLayer("Fullview")) {
                // Unlike onLayerSwitch, the dynamic layer is judged here by view readiness rather
                // than by a bundle value. For example, a DynamicLayer that is present but not
                // visible and ready gives mode 2.
                if (context.containsLayer("NearbySearch") || (context.containsLayer("DynamicLayer") && (!isViewVisibleAndReady() || shouldSkipDynamicLayer()))) {
                    BNRoutePlaner.getInstance().setChargingRecommendMode(2)
                } else {
                    BNRoutePlaner.getInstance().setChargingRecommendMode(1)
                }
            }
        } else {
            BNRoutePlaner.getInstance().setChargingRecommendMode(2)
        }
    }

    protected fun isViewVisibleAndReady(): Boolean {
        // True only when the container exists, is VISIBLE, and setReady(true) was the last call to
        // setReady.
        return container?.visibility == View.VISIBLE && ready == true
    }

    protected fun isReady() = ready

    protected fun setReady(value: Boolean) {
        ready = value
    }

}
