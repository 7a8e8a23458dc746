package com.baidu.navisdk.pronavi.icar.ui.multimap

import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The 2D/3D switch of a car screen's guidance map.
 */
class RGICar2D3DBtnComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context)
