package com.baidu.navisdk.uiframe.state

import com.baidu.navisdk.statemachine.State
import com.baidu.navisdk.statemachine.TransitionInfo

/**
 * A state of a page's UI: entering or leaving it tells the frame's groups, which show or hide
 * their parts for it. Registered under [stateName].
 */
abstract class UiState(val uiFrame: UiStateFrame) : State() {

    open fun stateName(): String = javaClass.simpleName

    override fun getStateName(): String = stateName()

    override fun enter(from: State?, transition: TransitionInfo?) {
        uiFrame.dispatchEnter(this, this, from ?: this, transition)
    }

    override fun exit(to: State?, transition: TransitionInfo?) {
        uiFrame.dispatchExit(this, to ?: this, this, transition)
    }
}
