package com.baidu.navisdk.pronavi.data

import android.os.Bundle

/**
 * 换路相关数据
 */
class RGRoutePanelSwitchRouteData : RGRoutePanelBaseData() {
    var uiSwitchType: Int = 0

    var uiSubType: Int = 0
    var isByClick: Boolean = false
    var uiUpdateRouteSource: Int = 0
    var selectedRouteIdx: Int = -1
    var nEventType:Int = -1
    /** The switch is a downgrade (to an offline route), as the engine's bundle says. */
    var downgrade = false

    fun isDowngrade() = downgrade

    /** Who asked for the switch (1 = the voice assistant): the update source. */
    fun getSource() = uiUpdateRouteSource

    /** The panel's type (4 = needs a second confirm). */
    fun getType() = uiEntype

    fun getTitle() = uiText

    fun setTitle(title: String?) {
        uiText = title ?: ""
    }

    fun getContent() = uiSubText

    fun getTtsText() = uiVoiceText

    fun getIconUrl() = uiIconUrl

    /** The route switched to. */
    fun getRouteIndex() = selectedRouteIdx

    /** The value recorded for the switch's statistics: the event type. */
    fun getStatisticsValue() = nEventType

    /** The switch's scene: its switch type. */
    fun getSceneType() = uiSwitchType

    /** How the tip shows (1 = double tips): the sub type. */
    fun getTipLevel() = uiSubType

    /**
     * Omits isByClick, selectedRouteIdx and nEventType, and appends the base fields.
     */
    override fun toString(): String {
        return "RGRoutePanelSwitchRouteData(uiSwitchType=$uiSwitchType, uiSubType=$uiSubType, uiUpdateRouteSource=$uiUpdateRouteSource) ${super.toString()}"
    }

    companion object {
        /**
         * Missing keys keep the declared defaults: empty strings, 0, false, and -1 for enType,
         * selectedRouteIdx and nEventType. uiIconId is never read from the bundle and stays 0.
         */
        fun createFromBundle(bundle: Bundle): RGRoutePanelSwitchRouteData {
            val advance = RGRoutePanelSwitchRouteData()
            advance.uiText = bundle.getString("usUITxt", "")
            advance.uiSubText = bundle.getString("usSubUITxt", "")
            advance.uiVoiceText = bundle.getString("usVoiceTxt", "")
            advance.uiEntype = bundle.getInt("enType", -1)
            advance.uiBaseMapType = bundle.getInt("enBaseMapType",0)
            advance.uiSwitchType = bundle.getInt("enSwitchType", 0)
            advance.uiIconUrl = bundle.getString("usIconUrl","")
            advance.uiSubType = bundle.getInt("subType",0)
            advance.uiUpdateRouteSource = bundle.getInt("enUpdateRouteSource",0)
            advance.isByClick = bundle.getBoolean("isByClick",false)
            advance.selectedRouteIdx = bundle.getInt("selectedRouteIdx",-1)
            advance.nEventType = bundle.getInt("nEventType",-1)
            advance.downgrade = bundle.getBoolean("isDowngrade", false)
            return advance
        }
    }
}
