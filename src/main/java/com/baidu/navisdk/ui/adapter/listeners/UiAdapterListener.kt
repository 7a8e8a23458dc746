package com.baidu.navisdk.ui.adapter.listeners

/**
 * Told when a UI adapter's scale or day/night mode changes.
 */
interface UiAdapterListener {
    fun onUiChanged(factor: Float)

    fun onUiChanged(isNight: Boolean)
}
