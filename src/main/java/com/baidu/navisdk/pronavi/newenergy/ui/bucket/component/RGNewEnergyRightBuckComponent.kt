/*
 * Gives the right bucket component the same defaults as the left one: the new-energy bucket
 * configuration and a plain bucket factory, used only when none is set yet.
 */
package com.baidu.navisdk.pronavi.newenergy.ui.bucket.component

import com.baidu.navisdk.pronavi.newenergy.ui.bucket.config.NewEnergyBucketConfig
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.RGRightBucketComponent
import com.baidu.navisdk.pronavi.ui.bucket.factory.BucketFactory

open class RGNewEnergyRightBuckComponent(context: RouteGuideUiContext): RGRightBucketComponent(context) {
    override fun initBucketDefaults() {
        // A config that is already set stays in place; only a null one is replaced.
        if (bucketConfig == null) {
            bucketConfig = NewEnergyBucketConfig(context)
        }
        if (bucketFactory == null) {
            bucketFactory = BucketFactory()
        }
    }
}
