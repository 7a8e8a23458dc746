package com.baidu.navisdk.module.pronavi.model

/**
 * Holds what the host told the navigation page about its own display: whether the host shows the
 * car's speed itself, in which case the page's speed shows whatever the guidance says.
 */
class ProNaviModelHolder private constructor() {

    @Volatile
    private var showingCarSpeed = false

    fun isShowingCarSpeed(): Boolean = showingCarSpeed

    fun setShowingCarSpeed(showing: Boolean) {
        showingCarSpeed = showing
    }

    companion object {
        private val instance = ProNaviModelHolder()

        @JvmStatic
        fun getInstance(): ProNaviModelHolder = instance
    }
}
