package com.baidu.navisdk.pronavi.ui.guidepanel.lottie

import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The animation over the guide panel on a phone (the Lottie state of the page's LottieViewModel).
 */
class RGGuidePanelLottieComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context)
