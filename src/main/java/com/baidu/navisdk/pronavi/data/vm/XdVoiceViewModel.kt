package com.baidu.navisdk.pronavi.data.vm

import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.ui.routeguide.asr.AsrManager

/** The voice assistant's voice (Xiaodu) of the guidance page. */
class XdVoiceViewModel : ProNaviIndoorParkModel() {

    companion object {
        /** True while the voice assistant speaks the guidance's replies itself. */
        @JvmStatic
        fun isXdVoiceEnabled(): Boolean = AsrManager.getInstance().isEnabled
    }
}
