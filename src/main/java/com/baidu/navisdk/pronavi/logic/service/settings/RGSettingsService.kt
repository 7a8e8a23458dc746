/*
 * Applies navigation setting changes through SettingManager and mirrors them into
 * RecommendSwitchModel, so observers of its fields see the new values. Each recommend-switch
 * update reads the stored switch first and writes both the setting and the matching model field
 * only when the requested value differs, so repeating a value only logs. handleApi handles one
 * request id itself and passes every other id to the base service. updateSettingMapMode changes
 * the rotate mode for some modes and records the mode index for all of them.
 */
package com.baidu.navisdk.pronavi.logic.service.settings

import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.pronavi.data.model.RecommendSwitchModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.LogModule

class RGSettingsService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context), SettingsServiceApi {

    /**
     * Fetched eagerly when the service is constructed, so the model must already be available from
     * the context at that point.
     */
    private val settingsModel = context.getModel(RecommendSwitchModel::class.java)

    override fun handleApi(api: ApiRequest): ApiResult? {
        when (api.getApiId()) {
            // stores the requested index from the api parameter
            528385 -> {
                settingsModel.pendingIndex.value = api.getParam("paramA")
            }

            else -> return super.handleApi(api)
        }
        // A handled request produces no result object; only the unhandled branch returns the base
        // service's answer.
        return null
    }

    override fun updateSettingMapMode(mode: Int) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(activeLogTag, "updateSettingMapMode: $mode")
        }
        // only modes 1 and 2 change the rotate mode
        when (mode) {
            1 -> {
                SettingManager.getApi().setRotateMode(1)
            }

            2 -> {
                SettingManager.getApi().setRotateMode(2)
            }
        }
        // Runs for every mode, so mode 3, for example, leaves the rotate mode as it was but still
        // stores 3 as the index.
        settingsModel.setIndex(mode)
    }

    override fun updateDestinationRecommendSwitch(enabled: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(activeLogTag, "updateDestinationRecommendSwitch: $enabled")
        }
        // If the stored switch is already true and true is requested, neither the setting nor
        // destRecommendSwitch is written, so its observers are not notified again.
        if (SettingManager.getApi().getDestinationRecommendSwitch() != enabled) {
            SettingManager.getApi().setDestinationRecommendSwitch(enabled)
            settingsModel.destRecommendSwitch.value = enabled
        }
    }

    override fun updateDestParkRecommendSwitch(enabled: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(activeLogTag, "updateDestParkRecommendSwitch: $enabled")
        }
        if (SettingManager.getApi().getDestParkRecommendSwitch() != enabled) {
            SettingManager.getApi().setDestParkRecommendSwitch(enabled)
            // The destination parking switch is mirrored into deskParkRecommendSwitch, and
            // setDestParkTipEnabled reaches this same path.
            settingsModel.deskParkRecommendSwitch.value = enabled
        }
    }

    override fun updateServiceAreaRecommendSwitch(enabled: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(activeLogTag, "updateServiceAreaRecommendSwitch: $enabled")
        }
        if (SettingManager.getApi().getServiceAreaRecommendSwitch() != enabled) {
            SettingManager.getApi().setServiceAreaRecommendSwitch(enabled)
            // The service-area switch is mirrored into highSpeedPanelSwitch rather than into a
            // field named after it.
            settingsModel.highSpeedPanelSwitch.value = enabled
        }
    }

    override fun updateChargingRecommendSwitch(enabled: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(activeLogTag, "updateChargingRecommendSwitch: $enabled")
        }
        if (SettingManager.getApi().getChargingRecommendSwitch() != enabled) {
            SettingManager.getApi().setChargingRecommendSwitch(enabled)
            settingsModel.chargingRecommendSwitch.value = enabled
        }
    }

    override fun updateAlongRecommendSwitch(enabled: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            // The logged previous value comes from BNCommSettingManager, while the comparison
            // below reads SettingManager.
            LogModule.PRO_NAV.log(
                activeLogTag,
                "updateAlongRecommendSwitch:${BNCommSettingManager.getInstance().getRGAlongRecommendSwitch()} -> $enabled"
            )
        }
        if (SettingManager.getApi().getAlongRecommendSwitch() != enabled) {
            SettingManager.getApi().setAlongRecommendSwitch(enabled)
            settingsModel.alongRecommendSwitch.value = enabled
        }
    }

    /** The destination parking tip: the destination parking recommendation switch. */
    fun setDestParkTipEnabled(enabled: Boolean) = updateDestParkRecommendSwitch(enabled)

    override fun updateAccidentRecommendSwitch(enabled: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                activeLogTag,
                "updateAccidentRecommendSwitch:${BNCommSettingManager.getInstance().getRGAccidentRecommendSwitch()} -> $enabled"
            )
        }
        // Uses the same compare-then-write guard as the other switches, so accidentRecommendSwitch
        // changes only on a real transition.
        if (SettingManager.getApi().getAccidentRecommendSwitch() != enabled) {
            SettingManager.getApi().setAccidentRecommendSwitch(enabled)
            settingsModel.accidentRecommendSwitch.value = enabled
        }
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getFuncName(): String = "RGSettingsService"

}
