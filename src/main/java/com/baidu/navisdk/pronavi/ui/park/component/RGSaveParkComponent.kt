package com.baidu.navisdk.pronavi.ui.park.component

import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The save-parking card of the guidance page near the destination.
 */
class RGSaveParkComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context)
