package com.baidu.navisdk.ui.routeguide.model

/**
 * Whether the guidance page's entry tip (the tip shown on entering navigation) was shown, and
 * which yellow-bar tip is current (-1 none).
 */
class RGTipState private constructor() {

    @Volatile
    var isTipShown = false
        private set

    @Volatile
    var tipId = -1

    fun setTipShown(shown: Boolean) {
        isTipShown = shown
    }

    fun clearTip() {
        tipId = -1
    }

    companion object {
        private val instance = RGTipState()

        @JvmStatic
        fun getInstance(): RGTipState = instance
    }
}
