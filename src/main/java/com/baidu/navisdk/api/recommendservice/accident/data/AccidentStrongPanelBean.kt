package com.baidu.navisdk.api.recommendservice.accident.data

/**
 * Strong reminder panel of an accident event.
 */
class AccidentStrongPanelBean {
    var strongRemindDist: Int = 0
    var strongRemindDispDur: Int = 0
    var strongRemindPicUrl: String = ""
    var strongRemindContentBeg: String = ""
    var strongRemindContentEnd: String = ""

    /** A strong reminder can show once it has a distance and something to say. */
    val isValid: Boolean
        get() = strongRemindDist > 0 && (strongRemindContentBeg.isNotEmpty() || strongRemindPicUrl.isNotEmpty())

    override fun toString(): String {
        return "AccidentStrongPanelBean(strongRemindDist=$strongRemindDist, strongRemindDispDur=$strongRemindDispDur, strongRemindPicUrl=$strongRemindPicUrl, strongRemindContentBeg=$strongRemindContentBeg, strongRemindContentEnd=$strongRemindContentEnd)"
    }
}
