package com.baidu.navisdk.pronavi.ui.newnavi.component

import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The road-condition bar of the new bottom bar: the traffic along the remaining route.
 */
class RGNewRoadConditionComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context)
