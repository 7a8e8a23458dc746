package com.baidu.navisdk.pronavi.talos

/** A page part that hosts a Talos panel: events go to the panel's front end through it. */
interface TalosEventHandler {

    /** Sends [eventName] with [message] to the panel's front end; [type] -1 is a plain event. */
    fun sendEvent(type: Int, eventName: String?, message: Map<String, Any>?)
}
