/*
 * Binds the dashboard's left priority bucket and responds to one API request id. When its content
 * view is created, it finds the bucket inside the parent module's view, stores it in the base
 * class and returns what the base class then reports. A null parent only logs a warning and gives
 * null. Requests with id 1017 carry a view state in "paramA". When that state is 2, the items
 * registered as 112 and 113 refresh their visibility, and every other id goes to the base class's
 * execute.
 */
package com.baidu.navisdk.pronavi.dashboard.bucket

import android.view.View
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.dashboard.bucket.item.DashBoardSpeedBucketItem
import com.baidu.navisdk.pronavi.dashboard.bucket.item.RGDashBoardSpeedItem
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.ui.widget.bucket.BNViewPriorityBucket
import com.baidu.navisdk.util.common.LogModule

/**
 * 描述：dash 左侧展示
 *
 */
class RGDashBoardLeftBucketComponent<C : RouteGuideUiContext>(uiContext: C) :
    RGDashBoardBaseBucketComponent<C>(uiContext, 0) {

    override fun getComponentName(): String = "RGDashBoardLeftBucketComponent"

    override fun onContentViewCreate(index: Int, parentModuleContentView: View?): View? {
        if (parentModuleContentView != null) {
            // The lookup happens on every call, so each new parent view replaces the bucket held
            // by the base class.
            val bucketView = parentModuleContentView
                .findViewById<BNViewPriorityBucket>(R.id.bnav_dash_board_rg_left_bucket)
            setPriorityBucket(bucketView)
            // The result comes back through getPriorityBucket, so the caller gets whatever the
            // base class stored from the call above.
            return getPriorityBucket()
        } else {
            val logModule = LogModule.PRO_NAV
            if (logModule.isWarnEnabled()) {
                logModule.warn(logTag, "onContentViewCreate: parentModuleContentView is null ")
            }
        }
        return null
    }

    /**
     * Id 1017 is handled here and returns null; any other id falls through to super, so requests
     * handled by the base class keep working.
     */
    override fun execute(api: ApiRequest): ApiResult? {
        val logModule = LogModule.PRO_NAV
        if (logModule.isDebugEnabled()) {
            logModule.debug(logTag, "execute: $api")
        }
        when (api.getApiId()) {
            1017 -> {
                // The int read from "paramA" is treated as the view state; the request itself is
                // passed along only so it can be logged.
                refreshBtnVisible(api.getIntParam("paramA"), api)
            }
            else -> return super.execute(api)
        }
        return null
    }

    private fun refreshBtnVisible(
        viewState: Int,
        loadResult: ApiRequest
    ) {
        val logModule = LogModule.PRO_NAV
        if (logModule.isDebugEnabled()) {
            logModule.debug(logTag, "refreshBtnVisible: ${RouteGuideUtils.getViewStateName(viewState)},$loadResult")
        }
        // Only state 2 triggers a refresh, and any other state is ignored. For example, a request
        // with paramA = 2 refreshes both items.
        if (viewState == 2) {
            // getItem is given the expected class for each id, and the ?. skips the refresh when
            // it returns null for that id.
            getItem(112, RGDashBoardSpeedItem::class.java)?.refreshVisible()
            getItem(113, DashBoardSpeedBucketItem::class.java)?.refreshVisible()
        }
    }
}
