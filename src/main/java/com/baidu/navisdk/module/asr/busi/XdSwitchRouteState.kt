package com.baidu.navisdk.module.asr.busi

/**
 * The voice assistant's part in a route switch it asked for: the reply it still owes the user once
 * the new route stands.
 */
class XdSwitchRouteState private constructor() {

    @Volatile
    private var pendingReply = false

    @Volatile
    private var replyText: String? = null

    fun hasPendingReply(): Boolean = pendingReply

    fun setPendingReply(pending: Boolean) {
        pendingReply = pending
    }

    fun getReplyText(): String? = replyText

    /** The assistant will say [text] when the route it asked for is switched to. */
    fun setReplyText(text: String?) {
        replyText = text
        pendingReply = text != null
    }

    companion object {
        private val instance = XdSwitchRouteState()

        @JvmStatic
        fun getInstance(): XdSwitchRouteState = instance
    }
}
