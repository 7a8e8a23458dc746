package com.baidu.navisdk.pronavi.truck.ui.bucket.component

import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.RGRightBucketComponent

/**
 * The truck's right bucket: the car page's right bucket items.
 */
class RGTruckRightBuckComponent(context: RouteGuideUiContext) : RGRightBucketComponent(context)
