package com.baidu.navisdk.pronavi.icar.ui.lane

import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The lane line under a car screen's guide panel.
 */
class RGICarLaneComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context)
