package com.baidu.navisdk.api.recommendservice.accident.data

/**
 * Voice broadcast part of an accident event: distance and the text around it.
 */
class AccidentBroadcastBean {
    var broadcastDist: Int = 0
    var contentBeg: String = ""
    var contentEnd: String = ""

    /** A broadcast can play once it has text. */
    val isValid: Boolean
        get() = contentBeg.isNotEmpty() || contentEnd.isNotEmpty()

    override fun toString(): String {
        return "AccidentBroadcastBean(broadcastDist=$broadcastDist, contentBeg=$contentBeg, contentEnd=$contentEnd)"
    }
}
