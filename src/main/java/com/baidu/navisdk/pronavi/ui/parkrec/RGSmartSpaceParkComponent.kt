package com.baidu.navisdk.pronavi.ui.parkrec

import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The entry of the smart parking-space recommendation on the guidance page.
 */
class RGSmartSpaceParkComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context)
