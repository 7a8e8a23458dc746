package com.baidu.navisdk.module.asr

import com.baidu.navisdk.asr.AsrController

/** Turns the voice assistant of the guidance page on and off (off while a route is switched). */
object AsrModule {

    @JvmStatic
    fun setAsrEnabled(enabled: Boolean) {
        AsrController.getInstance().setEnabled(enabled)
    }
}
