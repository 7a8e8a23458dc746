package com.baidu.navisdk.pronavi.ui.park.component

import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The parking lot list of the guidance page near the destination.
 */
class RGParkingLotListComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context)
