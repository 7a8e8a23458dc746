package com.baidu.navisdk.pronavi.ui.bucket

import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The bucket below the guide panel in landscape; the lane line components ask it for its lane view.
 */
open class RGLandGuideBelowBucketComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context)
