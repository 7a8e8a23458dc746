package com.baidu.navisdk.pronavi.ui.park.component

import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The parking tip of the guidance page near the destination.
 */
class RGParkingTipComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context)
