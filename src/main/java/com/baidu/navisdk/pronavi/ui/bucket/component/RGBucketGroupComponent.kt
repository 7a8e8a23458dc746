package com.baidu.navisdk.pronavi.ui.bucket.component

import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The group of the guidance page's buckets: the left and right buckets and the one below the guide panel are added to it.
 */
open class RGBucketGroupComponent<C : RouteGuideUiContext>(context: C) : RGUiModuleGroup<C>(context)
