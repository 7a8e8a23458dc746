package com.baidu.navisdk.module.pronavi.message.model

/** A text message of the guidance page handed to the route guider's message callback. */
class ProNavMessage(val text: String) {
    override fun toString() = "ProNavMessage(text=$text)"
}
