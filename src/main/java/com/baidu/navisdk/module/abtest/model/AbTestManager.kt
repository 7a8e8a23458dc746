package com.baidu.navisdk.module.abtest.model

/**
 * The A/B test the guidance runs: its mode (0 none; 1 and 2 are the tests that time the
 * guidance) and whether its timing is paused while the guidance is.
 */
class AbTestManager private constructor() {

    @Volatile
    var mode: Int = 0

    @Volatile
    var isPaused: Boolean = false
        private set

    fun pause() {
        isPaused = true
    }

    fun resume() {
        isPaused = false
    }

    companion object {
        private val instance = AbTestManager()

        @JvmStatic
        fun getInstance(): AbTestManager = instance
    }
}
