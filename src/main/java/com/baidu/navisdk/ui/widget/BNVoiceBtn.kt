package com.baidu.navisdk.ui.widget

/** The voice assistant's button of the page, as its owner tells it when to offer waking the assistant. */
interface BNVoiceBtn {

    interface XDVoiceBtnCallback {
        /** The assistant can be woken now. */
        fun isSwitchOn(): Boolean

        /** The button may show. */
        fun isAllowedBtnShow(): Boolean
    }
}
