package com.baidu.navisdk.pronavi.logic.service.settings

/**
 * The guidance settings the page's panels change during guidance: each is kept through the
 * setting api and mirrored in the page's recommend-switch model.
 */
interface SettingsServiceApi {

    /** 1 and 2 set the map's rotate mode (heading up, north up). */
    fun updateSettingMapMode(mode: Int)

    fun updateDestinationRecommendSwitch(enabled: Boolean)

    fun updateDestParkRecommendSwitch(enabled: Boolean)

    fun updateServiceAreaRecommendSwitch(enabled: Boolean)

    fun updateChargingRecommendSwitch(enabled: Boolean)

    fun updateAlongRecommendSwitch(enabled: Boolean)

    fun updateAccidentRecommendSwitch(enabled: Boolean)
}
