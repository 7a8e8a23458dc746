/*
 * Holds the audio-control api: createApi builds an AudioControlImpl, and getInstance returns
 * whatever the holder's getApi hands out.
 */
package com.baidu.navisdk.api.audio

import com.baidu.navisdk.api.LazyApiHolder
import com.baidu.navisdk.api.audio.interfaces.AudioController
import com.baidu.navisdk.autoinject.annotation.Inject
import com.baidu.navisdk.impl.audio.AudioControlImpl

/**
 * 音频控制 Api 的持有者
 */
object AudioApi : LazyApiHolder<AudioController>() {
    @Inject
    override fun createApi(): AudioController = AudioControlImpl()

    fun getInstance(): AudioController = getApi()
}
