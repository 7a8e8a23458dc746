package com.baidu.navisdk.pronavi.jmode.panel

import android.view.View

/**
 * 语音面板: what the voice panel is asked to do (play the voice [voiceId] or stop), and the base of
 * the panel view that shows it.
 */
open class VoicePanel {

    enum class PanelMode { DO, STOP }

    var voiceId: String? = null
    var mode: PanelMode? = null

    open fun getContentView(): View? = null

    open fun onPause() {}

    open fun onResume() {}

    open fun destroy() {}

    override fun toString() = "VoicePanel(voiceId=$voiceId, mode=$mode)"
}
