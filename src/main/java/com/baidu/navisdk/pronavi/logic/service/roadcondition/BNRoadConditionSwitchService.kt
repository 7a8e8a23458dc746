/*
 * Turns the real-time traffic layer on or off, given the requested state and the current road
 * condition setting. The public entry reads the current setting and hands it to
 * applyRoadConditionEnable. That method switches the map layer and the setting, then reports the
 * outcome as a text tip written into RoadConditionModel. Turning on also depends on vehicle
 * support, network availability and whether the area at the screen centre supports road
 * conditions. The result is true on every path.
 */
package com.baidu.navisdk.pronavi.logic.service.roadcondition

import com.baidu.navisdk.NaviTipSwitch
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.api.setting.SettingApi
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.model.datastruct.GeoSearchResult
import com.baidu.navisdk.module.vehiclemanager.VehicleManager
import com.baidu.navisdk.offlinedata.BNOfflineDataManager
import com.baidu.navisdk.poisearch.PoiSearchUtils
import com.baidu.navisdk.pronavi.data.model.roadcondition.RoadConditionModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.util.DeviceUtils
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.NetworkUtil2
import com.baidu.navisdk.util.jar.JarUtils

/**
 * 路况入口开关业务管理服务
 */
class BNRoadConditionSwitchService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    override fun getFuncName(): String  = "BNRoadConditionSwitchService"

    private fun applyRoadConditionEnable(isEnable: Boolean, isRoadCondOnOrOff: Boolean): Boolean {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(logTag, "setRoadConditionEnable enable $isEnable ,isRoadCondOnOrOff $isRoadCondOnOrOff")
        }

        // 取屏幕中心点所在区域，用于判断该区域是否支持路况
        val geoPos = BNMapController.getInstance().getGeoPosByScreenPos(DeviceUtils.getScreenWidth() / 2, DeviceUtils.getScreenHeight() / 2)
        var geoSearchResult: GeoSearchResult? = null
        // The area search only runs when the map returns a position and isProvinceDataDownload(0)
        // is true. Otherwise geoSearchResult stays null, the area support check below is skipped,
        // and the "on" tip is used.
        if (geoPos != null && BNOfflineDataManager.getInstance().isProvinceDataDownload(0)) {
            geoSearchResult = PoiSearchUtils.searchByPoint(geoPos, 0);
        }

        val context = AppContextHolder.getInstance().getContext()
        if (isEnable) {
            // If traffic is already on, nothing changes and no tip is shown.
            if (isRoadCondOnOrOff) {
                return true
            }
            // For an unsupported vehicle type nothing is changed and no tip is shown, yet true is
            // still returned.
            if ((SettingManager.getApi() as SettingApi).isItsSupported(VehicleManager.getInstance().getVehicleType())) {
                // The first-time flag is cleared only in this branch, which also makes the road
                // condition entry visible.
                if (BNCommSettingManager.getInstance().isFirstItsOn() && !NetworkUtil2.isNetworkTypeConnected(context, 1)) {
                    BNCommSettingManager.getInstance().setFirstItsOn(false)
                    val roadConditionModel = getLogicContext().getLogicModel(RoadConditionModel::class.java)
                    roadConditionModel.setVisible(true)
                }
                var tip: String
                // With a network, the layer and setting are switched on before the area check. A
                // missing-data tip therefore still leaves traffic on.
                if (NetworkUtil2.isNetworkAvailable(context)) {
                    BNMapController.getInstance().showTrafficMap(true)
                    (SettingManager.getApi() as SettingApi).setRoadConditionOn(true)

                    if (LogModule.PRO_NAV.isEnabled()) {
                        LogModule.PRO_NAV.log(logTag, "setRoadConditionEnable showTrafficMap true")
                    }
                    if (geoSearchResult != null && !BNMapController.getInstance().checkRoadConditionSupport(geoSearchResult.id)) {
                        tip = JarUtils.getResources().getString(R.string.nsdk_string_its_online_missing_data)
                    } else {
                        // When NaviTipSwitch is disabled the "on" tip is skipped, but the method
                        // still returns here.
                        if (NaviTipSwitch.isEnabled()) {
                            tip = ViewUtils.getString(R.string.nsdk_string_rg_its_real_is_on)
                            showTip(tip)
                        }
                        return true
                    }
                } else {
                    tip = ViewUtils.getString(R.string.nsdk_string_rg_its_real_offline)
                }
                showTip(tip)
            }
        } else {
            if (!isRoadCondOnOrOff) {
                return true
            } else {
                // Turning off always switches both the layer and the setting off. Only the tip
                // depends on NaviTipSwitch.
                BNMapController.getInstance().showTrafficMap(false)
                SettingManager.getApi().setRoadConditionOn(false)

                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(logTag, "setRoadConditionEnable showTrafficMap false")
                }

                if (NaviTipSwitch.isEnabled()) {
                    showTip(ViewUtils.getString(R.string.nsdk_string_rg_its_is_off))
                }
            }
        }
        return true
    }

    private fun showTip(tips: String?) {
        // Null or empty tips are dropped, so the model's condition text is not overwritten with
        // nothing.
        if (tips.isNullOrEmpty()) {
            return
        }
        val roadConditionModel = getLogicContext().getLogicModel(RoadConditionModel::class.java)
        roadConditionModel.setCondition(tips)
    }

    fun setRoadConditionEnabled(isEnable: Boolean):Boolean{
        return applyRoadConditionEnable(isEnable, SettingManager.getApi().isRoadConditionOn())
    }
}
