/*
 * State for simple guidance. On entry, it asks the view-angle controller, if there is one, to
 * update for the current orientation.
 */
package com.baidu.navisdk.pronavi.smallscreen.state

import com.baidu.navisdk.pageframe.ui.PageUiContext
import com.baidu.navisdk.pronavi.smallscreen.uiframe.SmallScreenCarUiFrame
import com.baidu.navisdk.pronavi.statemachine.RGBaseState
import com.baidu.navisdk.pronavi.ui.base.RGUiFrame
import com.baidu.navisdk.statemachine.State
import com.baidu.navisdk.statemachine.TransitionInfo

internal class SimpleGuideState(uiFrame: RGUiFrame<SmallScreenCarUiFrame>) :
    RGBaseState<SmallScreenCarUiFrame>(uiFrame) {
    override fun getStateName(): String {
        return "SimpleGuide"
    }

    override fun onEnter(from: State?, to: State?, info: TransitionInfo?) {
        super.onEnter(from, to, info)
        // The context is cast to PageUiContext, so a context of another type throws here. When
        // there is no controller, nothing happens.
        uiStateContext.getViewAngleController()?.update(uiStateContext.getOrientation(), 1, uiStateContext as PageUiContext, null)
    }
}
