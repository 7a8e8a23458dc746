/*
 * Right bucket component: passing bucketType 1 makes the base class load the right item configs.
 */
package com.baidu.navisdk.pronavi.smallscreen.bucket

import android.view.View
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.widget.bucket.BNViewPriorityBucket
import com.baidu.navisdk.util.common.LogModule

/**
 * @Description 右侧桶层
 */
class RGSSRightBucketComponent<C : RouteGuideUiContext>(uiContext: C) : RGSSBaseBucketComponent<C>(uiContext, 1) {

    override fun getComponentName(): String {
        return "RGSSRightBucketComponent"
    }

    /**
     * Binds the nsdk_ss_rg_right_bucket view as the priority bucket and returns it. A null parent
     * view logs an error and returns null without setting a bucket.
     */
    override fun onContentViewCreate(moduleId: Int, parentModuleContentView: View?): View? {
        if (parentModuleContentView != null) {
            setPriorityBucket(parentModuleContentView.findViewById<BNViewPriorityBucket>(R.id.nsdk_ss_rg_right_bucket))
            return getPriorityBucket()
        }
        if (LogModule.PRO_NAV.isErrorLoggable()) {
            LogModule.PRO_NAV.logError(logTag,"onContentViewCreate: parentModuleContentView is null ")
        }
        return null
    }
}
