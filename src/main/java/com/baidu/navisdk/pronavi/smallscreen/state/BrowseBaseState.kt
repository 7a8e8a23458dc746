/*
 * Shared base for the browse states. Entering one turns the route guider's browse status on and
 * resets RouteGuideControl2. Leaving one turns the status off, so the flag follows whether such a
 * state is active.
 */
package com.baidu.navisdk.pronavi.smallscreen.state

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.pronavi.statemachine.RGBaseState
import com.baidu.navisdk.pronavi.ui.base.RGUiFrame
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.statemachine.State
import com.baidu.navisdk.statemachine.TransitionInfo
import com.baidu.navisdk.ui.routeguide.control.RouteGuideControl2

internal abstract class BrowseBaseState<C : RouteGuideUiContext>(uiFrame: RGUiFrame<C>) :
    RGBaseState<C>(uiFrame) {

    override fun onEnter(from: State?, to: State?, info: TransitionInfo?) {
        // The base enter logic runs before the browse flag is set and the control is reset.
        super.onEnter(from, to, info)
        BNRouteGuider.getInstance().setBrowseStatus(true)
        RouteGuideControl2.getInstance().reset()
    }

    override fun onExit(from: State?, to: State?, info: TransitionInfo?) {
        super.onExit(from, to, info)
        BNRouteGuider.getInstance().setBrowseStatus(false)
    }

}
