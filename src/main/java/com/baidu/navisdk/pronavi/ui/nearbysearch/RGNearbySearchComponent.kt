package com.baidu.navisdk.pronavi.ui.nearbysearch

import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The nearby search of the guidance page (asked for by the route recommendation with code 10002).
 */
class RGNearbySearchComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context)
