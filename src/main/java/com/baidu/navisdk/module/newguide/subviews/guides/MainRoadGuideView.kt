package com.baidu.navisdk.module.newguide.subviews.guides

import android.app.Activity
import android.view.View
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The guide view while the car leaves the main road: the default view, followed by the turn
 * after it (the follow guide).
 */
class MainRoadGuideView(
    uiContext: RouteGuideUiContext?,
    activity: Activity,
    parentView: View?,
    viewModelHost: RouteGuideUiContext?
) : DefaultGuideView(activity, parentView, viewModelHost ?: uiContext)
