/*
 * Reuses BNOnwaySearchComponent as is, with no keyboard listener or auto-hide timer.
 */
package com.baidu.navisdk.pronavi.ui.onwaysearch

import com.baidu.navisdk.onwaysearch2.component.BNOnwaySearchComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

class SimpleOnwaySearchComponent<C : RouteGuideUiContext>(context: C) : BNOnwaySearchComponent<C>(context)
