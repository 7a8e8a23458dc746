package com.baidu.navisdk.api.recommendservice.accident

/** Told that the guidance's simple map updated, the guidance state moved on (the engine's arg). */
interface SimpleMapListener {

    fun onGuideStateChanged(state: Int)

    /** The spelling the accident module calls. */
    fun onSimpleMapUpdate(state: Int) = onGuideStateChanged(state)
}

/** The guidance state listener under the name the accident service uses. */
typealias GuideStateListener = SimpleMapListener
