/*
 * Sets up the left-side bucket for motor guidance. initBucket fills a missing bucketConfig with
 * the motor-specific MotorBucketConfig and a missing bucketFactory with a default BucketFactory.
 */
package com.baidu.navisdk.pronavi.motor.ui.bucket.component

import com.baidu.navisdk.pronavi.motor.ui.bucket.config.MotorBucketConfig
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.RGLeftBucketComponent
import com.baidu.navisdk.pronavi.ui.bucket.factory.BucketFactory

class RGMotorLeftBucketComponent<C : RouteGuideUiContext>(context: C) :
    RGLeftBucketComponent<C>(context) {
    override fun initBucket() {
        // The null checks keep any config or factory assigned earlier, so repeated calls never
        // replace them.
        if (null == bucketConfig) {
            bucketConfig = MotorBucketConfig(context)
        }
        if (null == bucketFactory) {
            bucketFactory = BucketFactory()
        }
    }
}
