/*
 * A concrete cruise state that accepts a frame of any CruiseUiContext subtype and reports a fixed
 * state name.
 */
package com.baidu.navisdk.cruise.ui.state.basic

import com.baidu.navisdk.cruise.ui.CruiseUiContext
import com.baidu.navisdk.cruise.ui.CruiseUiFrame
import com.baidu.navisdk.cruise.ui.state.CruiseState

/**
 * Generic types are erased, so this cast is not checked at runtime.
 */
@Suppress("UNCHECKED_CAST")
class CruiseBasicState<C : CruiseUiContext>(uiFrame: CruiseUiFrame<C>) :
    CruiseState(uiFrame as CruiseUiFrame<CruiseUiContext>) {

    override fun stateName(): String {
        return "CruiseBasicState"
    }
}
