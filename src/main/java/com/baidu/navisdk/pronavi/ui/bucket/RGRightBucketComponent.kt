package com.baidu.navisdk.pronavi.ui.bucket

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The guidance page's right bucket: the END items of the page's bucket config (recommendation,
 * charge-station and parking panels…), stacked as the left bucket stacks its own. Found by the
 * frame under the name "RGRightBucketComponent".
 */
open class RGRightBucketComponent(context: RouteGuideUiContext) :
    RGLeftBucketComponent<RouteGuideUiContext>(context, 1) {

    override fun getComponentName(): String = "RGRightBucketComponent"

    override fun getContainerViewId(): Int = R.id.bnav_rg_right_bucket_container
}
