package com.baidu.navisdk.ui.routeguide.asr

import com.baidu.navisdk.asr.AsrController

/** The voice panel of the guidance page: showing while the assistant's answer keeps it open. */
class RouteGuideAsrController private constructor() {

    fun isShowing(): Boolean = AsrController.getInstance().lastInstruction?.isShowPanel == true && isRunning()

    fun isRunning(): Boolean = AsrController.getInstance().isListening()

    companion object {
        private val instance = RouteGuideAsrController()

        @JvmStatic
        fun getInstance(): RouteGuideAsrController = instance
    }
}
