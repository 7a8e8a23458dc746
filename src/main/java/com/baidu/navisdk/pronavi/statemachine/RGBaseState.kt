package com.baidu.navisdk.pronavi.statemachine

import com.baidu.navisdk.pronavi.ui.base.RGUiFrame
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.statemachine.State
import com.baidu.navisdk.statemachine.TransitionInfo
import com.baidu.navisdk.uiframe.state.UiState

/**
 * A state of a guidance UI frame's own state machine. Entering or leaving it tells the frame's
 * groups (as every [UiState] does), then runs [onEnter] or [onExit].
 */
abstract class RGBaseState<C : RouteGuideUiContext>(uiFrame: RGUiFrame<C>) : UiState(uiFrame) {

    /** The frame's UI context. */
    @Suppress("UNCHECKED_CAST")
    val uiStateContext: C
        get() = uiFrame.uiContext as C

    override fun enter(from: State?, transition: TransitionInfo?) {
        super.enter(from, transition)
        onEnter(from, this, transition)
    }

    override fun exit(to: State?, transition: TransitionInfo?) {
        super.exit(to, transition)
        onExit(this, to, transition)
    }

    open fun onEnter(from: State?, to: State?, info: TransitionInfo?) {}

    open fun onExit(from: State?, to: State?, info: TransitionInfo?) {}
}
