/*
 * Makes the left bucket component use the new-energy bucket configuration and a plain bucket
 * factory whenever neither has been set before its defaults are initialized.
 */
package com.baidu.navisdk.pronavi.newenergy.ui.bucket.component

import com.baidu.navisdk.pronavi.newenergy.ui.bucket.config.NewEnergyBucketConfig
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.RGLeftBucketComponent
import com.baidu.navisdk.pronavi.ui.bucket.factory.BucketFactory

open class RGNewEnergyLeftBuckComponent<C: RouteGuideUiContext>(context: C): RGLeftBucketComponent<C>(context) {
    override fun initBucketDefaults() {
        // Only empty slots are filled, so a config or factory that is already set is kept.
        if (bucketConfig == null) {
            bucketConfig = NewEnergyBucketConfig(context)
        }
        if (bucketFactory == null) {
            bucketFactory = BucketFactory()
        }
    }
}
