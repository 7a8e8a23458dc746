package com.baidu.navisdk.api.recommendservice.accident.data

/**
 * One accident event on the route: engine ids and distance, with its panels and broadcast.
 */
class AccidentBean {
    var nId: Long = 0L
    var groupId: Long = 0L
    var unAddDist: Int = 0
    var unType: Int = 0
    var enSeverity: Int = 0
    var strongPanel: AccidentStrongPanelBean? = null
    var panel: AccidentPanelBean? = null
    var broadcast: AccidentBroadcastBean? = null
    /** The car's distance along the route when this event was last handed to the panel. */
    var carAddDist: Int = 0

    /** Valid when it has something to show or say: a valid strong panel, panel or broadcast. */
    fun isValid(): Boolean = strongPanel?.isValid == true || panel?.isValid == true || broadcast?.isValid == true

    override fun toString(): String {
        return "AccidentBean(nId=$nId, groupId=$groupId, unAddDist=$unAddDist, unType=$unType, enSeverity=$enSeverity, strongPanel=$strongPanel, panel=$panel, broadcast=$broadcast)"
    }
}
