package com.baidu.navisdk.api.recommendservice.accident

/** Told that the guidance's simple map updated (the engine's arg). */
interface SimpleMapListener {

    fun onSimpleMapUpdate(state: Int)
}
