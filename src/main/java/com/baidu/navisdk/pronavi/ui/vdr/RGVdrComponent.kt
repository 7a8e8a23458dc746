package com.baidu.navisdk.pronavi.ui.vdr

import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The dead-reckoning (VDR) hint of the guidance page: the VDR service tells the page when the fix is reckoned.
 */
class RGVdrComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context)
