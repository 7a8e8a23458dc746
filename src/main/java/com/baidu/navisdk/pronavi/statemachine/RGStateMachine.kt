package com.baidu.navisdk.pronavi.statemachine

import com.baidu.navisdk.pronavi.ui.base.RGUiFrame
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The states of a guidance UI frame. Installed into its frame, it registers the default state,
 * "RGDefaultState", the one the frame starts in.
 */
open class RGStateMachine(protected val uiFrame: RGUiFrame<*>) {

    open fun install() {
        @Suppress("UNCHECKED_CAST")
        uiFrame.addState(RGDefaultState(uiFrame as RGUiFrame<RouteGuideUiContext>))
    }

    /** The frame's state while it guides: it keeps whatever the page's state machine shows. */
    class RGDefaultState(uiFrame: RGUiFrame<RouteGuideUiContext>) : RGBaseState<RouteGuideUiContext>(uiFrame) {
        override fun getStateName(): String = "RGDefaultState"
    }
}

/** Installs [machine]'s states into this frame. */
fun RGUiFrame<*>.setupStateMachine(machine: RGStateMachine) = machine.install()

fun RGUiFrame<*>.addFeature(machine: RGStateMachine) = machine.install()
