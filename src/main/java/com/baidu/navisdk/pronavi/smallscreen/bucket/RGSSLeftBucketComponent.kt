/*
 * Left bucket component. Passing bucketType 0 makes the base class load the left item configs. The
 * component binds its bucket from the parent module view and handles one API request code by
 * refreshing two speed items.
 */
package com.baidu.navisdk.pronavi.smallscreen.bucket

import android.view.View
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.smallscreen.bucket.item.SpeedItem
import com.baidu.navisdk.pronavi.smallscreen.bucket.item.AceSpeedItem
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.ui.widget.bucket.BNViewPriorityBucket
import com.baidu.navisdk.util.common.LogModule

/**
 * @Description 左侧桶层
 */
class RGSSLeftBucketComponent<C : RouteGuideUiContext>(uiContext: C) : RGSSBaseBucketComponent<C>(uiContext, 0) {

    override fun getComponentName(): String {
        return "RGSSLeftBucketComponent"
    }

    /**
     * Finds the nsdk_ss_rg_left_bucket view, stores it as the priority bucket and returns it as
     * the content view. With no parent view, nothing is stored, an error is logged and null is
     * returned, which leaves addItem without a bucket.
     */
    override fun onContentViewCreate(moduleId: Int, parentModuleContentView: View?): View? {
        if (parentModuleContentView != null) {
            setPriorityBucket(parentModuleContentView.findViewById<BNViewPriorityBucket>(R.id.nsdk_ss_rg_left_bucket))
            return getPriorityBucket()
        }
        if (LogModule.PRO_NAV.isErrorLoggable()) {
            LogModule.PRO_NAV.logError(logTag,"onContentViewCreate: parentModuleContentView is null ")
        }
        return null
    }

    override fun execute(apiRequest: ApiRequest): ApiResult? {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(logTag,"execute: $apiRequest")
        }
        // Requests with code 1017 are handled here and answered with null; all other codes go to
        // the superclass.
        return if (apiRequest.code == 1017) {
            refreshButtonVisible(apiRequest.getInt("paramA"), apiRequest)
            null
        } else {
            super.execute(apiRequest)
        }
    }

    private fun refreshButtonVisible(mode: Int, apiRequest: ApiRequest) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(logTag,"refreshBtnVisible: " + RouteGuideUtils.modeName(mode) + "," + apiRequest)
        }
        // Only mode 2 triggers a refresh. getItem returns null for a missing or differently typed
        // item, so that item's refresh is skipped.
        if (mode == 2) {
            getItem(52, SpeedItem::class.java)?.refreshVisible()
            getItem(53, AceSpeedItem::class.java)?.refreshVisible()
        }
    }
}
