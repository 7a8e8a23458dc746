/*
 * Sets up the right-side bucket for motor guidance in the same way as the left one. Only when
 * bucketConfig is null does it set MotorBucketConfig, and only when bucketFactory is null does it
 * create a plain BucketFactory.
 */
package com.baidu.navisdk.pronavi.motor.ui.bucket.component

import com.baidu.navisdk.pronavi.motor.ui.bucket.config.MotorBucketConfig
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.RGRightBucketComponent
import com.baidu.navisdk.pronavi.ui.bucket.factory.BucketFactory

class RGMotorRightBucketComponent(context: RouteGuideUiContext) : RGRightBucketComponent(context) {
    override fun initBucket() {
        // A config or factory already set, for example by an earlier call, is left as is.
        if (null == bucketConfig) {
            bucketConfig = MotorBucketConfig(context)
        }
        if (null == bucketFactory) {
            bucketFactory = BucketFactory()
        }
    }
}
