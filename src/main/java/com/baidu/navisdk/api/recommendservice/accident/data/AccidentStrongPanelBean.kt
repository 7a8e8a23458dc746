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

    override fun toString(): String {
        return "AccidentStrongPanelBean(strongRemindDist=$strongRemindDist, strongRemindDispDur=$strongRemindDispDur, strongRemindPicUrl=$strongRemindPicUrl, strongRemindContentBeg=$strongRemindContentBeg, strongRemindContentEnd=$strongRemindContentEnd)"
    }
}
