package com.baidu.navisdk.pronavi.ui.newnavi.component

import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The continue-navigation button of the simple ETA panel.
 */
class RGNewSimpleContinueComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context)
