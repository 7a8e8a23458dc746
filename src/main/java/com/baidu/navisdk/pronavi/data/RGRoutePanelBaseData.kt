/*
 * Base text, icon and map-type fields for a route panel. uiEntype starts at -1, and every other
 * field starts at zero or an empty string.
 */
package com.baidu.navisdk.pronavi.data

/**
 * 面板UI，基础数据
 *
 * @see RGRoutePanelSwitchRouteData
 */
open class RGRoutePanelBaseData {
    var uiText: String = ""
    var uiSubText: String = ""
    var uiVoiceText: String = ""
    var uiEntype: Int = -1
    var uiIconId: Int = 0
    var uiIconUrl: String = ""
    var uiBaseMapType:Int = 0  //底图状态

    override fun toString(): String {
        return "RGRoutePanelBaseData(uiText='$uiText', uiVoiceText='$uiVoiceText', uiEntype=$uiEntype, uiIconId=$uiIconId, uiIconUrl='$uiIconUrl', uiBaseMapType=$uiBaseMapType)"
    }

}
