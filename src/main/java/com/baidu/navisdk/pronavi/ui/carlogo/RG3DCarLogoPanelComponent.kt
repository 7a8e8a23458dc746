package com.baidu.navisdk.pronavi.ui.carlogo

import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The panel of the 3D car logo over the guidance map: shown with the page, it holds no view of its own while the renderer draws the logo.
 */
class RG3DCarLogoPanelComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context)
