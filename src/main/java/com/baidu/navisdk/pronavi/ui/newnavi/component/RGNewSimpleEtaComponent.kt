package com.baidu.navisdk.pronavi.ui.newnavi.component

import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The simple ETA panel of a phone's guidance page; its continue button is added to it.
 */
class RGNewSimpleEtaComponent<C : RouteGuideUiContext>(context: C) : RGUiModuleGroup<C>(context)
