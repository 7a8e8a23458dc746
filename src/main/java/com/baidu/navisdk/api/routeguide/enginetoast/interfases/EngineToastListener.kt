package com.baidu.navisdk.api.routeguide.enginetoast.interfases

import com.baidu.navisdk.api.routeguide.enginetoast.data.EngineToastData

/**
 * Hears the engine's toasts: one to show, or the shown one hidden.
 */
interface EngineToastListener {
    fun onShow(data: EngineToastData)

    fun onHide()

    fun onToastShow(data: EngineToastData) = onShow(data)

    fun onToastHide() = onHide()
}
