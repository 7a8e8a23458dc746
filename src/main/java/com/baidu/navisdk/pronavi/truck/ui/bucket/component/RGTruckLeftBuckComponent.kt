package com.baidu.navisdk.pronavi.truck.ui.bucket.component

import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.RGLeftBucketComponent

/**
 * The truck's left bucket: the car page's left bucket items.
 */
class RGTruckLeftBuckComponent<C : RouteGuideUiContext>(context: C) : RGLeftBucketComponent<C>(context)
