package com.baidu.navisdk.pronavi.ui.newnavi.component

import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The quit button of the new bottom bar (the bottom bar's status component sends it "RGNewQuitNaviComponent" requests).
 */
class RGNewQuitNaviComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context)
