/*
 * A fun interface, so a lambda taking the focus-change code implements it.
 */
package com.baidu.navisdk.api.audio.interfaces

/**
 * 音频焦点变化回调
 */
fun interface AudioFocusListener {
    fun onAudioFocusChange(focusChange: Int)
}
