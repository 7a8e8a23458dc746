package com.baidu.navisdk.pronavi.dashboard.bucket

import android.view.View
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.widget.bucket.BNViewPriorityBucket

/**
 * The dashboard's right bucket: the END items of the dashboard's config, in the right priority
 * bucket of the dashboard's root view.
 */
class RGDashBoardRightBucketComponent<C : RouteGuideUiContext>(uiContext: C) :
    RGDashBoardBaseBucketComponent<C>(uiContext, 1) {

    override fun getComponentName(): String = "RGDashBoardRightBucketComponent"

    override fun onContentViewCreate(index: Int, parentModuleContentView: View?): View? {
        setPriorityBucket(parentModuleContentView?.findViewById<BNViewPriorityBucket>(R.id.bnav_dash_board_rg_right_bucket))
        return getPriorityBucket()
    }
}
