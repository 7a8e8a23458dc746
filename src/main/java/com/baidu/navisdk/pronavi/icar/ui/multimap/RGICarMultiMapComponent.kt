package com.baidu.navisdk.pronavi.icar.ui.multimap

import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The second map of a car screen's guidance page.
 */
class RGICarMultiMapComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context)
