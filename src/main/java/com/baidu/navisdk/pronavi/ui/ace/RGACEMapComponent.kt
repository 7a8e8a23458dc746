package com.baidu.navisdk.pronavi.ui.ace

import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The green-wave (ACE) layer of the guidance map on a phone: the renderer draws it; the component follows the page with it.
 */
class RGACEMapComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context)
