package com.baidu.navisdk.api.recommendservice.accident.data

/**
 * Panel shown for an accident event: texts, colours, button and car icon.
 */
class AccidentPanelBean {
    var title: String = ""
    var loopTag: String = ""
    var titleColor: Int = 0
    var distDigitColor: Int = 0
    var distUnitColor: Int = 0
    var loopTagColor: Int = 0
    var btnTitle: String = ""
    var btnTitleColor: Int = 0
    var btnBgColor: Int = 0
    var btnUrl: String = ""
    var panelDist: Int = 0
    var carIconUrl: String = ""
    var styleId: String = ""
    var inBgColor: BackgroundColor? = null
    var outBgColor: BackgroundColor? = null

    /** A panel can show once it has a title and a distance to show from. */
    val isValid: Boolean
        get() = title.isNotEmpty() && panelDist > 0

    override fun toString(): String {
        return "AccidentPanelBean(title=$title, loopTag=$loopTag, titleColor=$titleColor, distDigitColor=$distDigitColor, distUnitColor=$distUnitColor, loopTagColor=$loopTagColor, btnTitle=$btnTitle, btnTitleColor=$btnTitleColor, btnBgColor=$btnBgColor, btnUrl=$btnUrl, panelDist=$panelDist, carIconUrl=$carIconUrl, styleId=$styleId, inBgColor=$inBgColor, outBgColor=$outBgColor)"
    }
}
