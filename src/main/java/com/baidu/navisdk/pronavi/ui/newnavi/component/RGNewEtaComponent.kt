package com.baidu.navisdk.pronavi.ui.newnavi.component

import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The ETA of the new bottom bar: remaining distance, time and arrival, from the page's ETA data.
 */
class RGNewEtaComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context)
