package com.baidu.navisdk.api.routeguide.enginetoast

import com.baidu.navisdk.api.routeguide.enginetoast.interfases.EngineToastListener

/**
 * Toasts the guidance engine asks to show during navigation; listeners hear each show and hide.
 */
interface EngineToastService {
    fun addListener(listener: EngineToastListener)

    fun removeListener(listener: EngineToastListener)
}
