package com.baidu.navisdk.pronavi.icar.ui.fixedbtn

import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The fixed buttons at the bottom of a car screen's guidance page.
 */
class RGICarBottomFixedBtnComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context)
