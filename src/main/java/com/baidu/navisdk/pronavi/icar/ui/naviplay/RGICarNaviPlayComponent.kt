package com.baidu.navisdk.pronavi.icar.ui.naviplay

import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The voice play and mute control of a car screen's guidance page.
 */
class RGICarNaviPlayComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context)
