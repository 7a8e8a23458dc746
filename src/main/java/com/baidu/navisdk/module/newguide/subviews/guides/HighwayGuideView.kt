package com.baidu.navisdk.module.newguide.subviews.guides

import android.app.Activity
import android.view.View
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.GuidePanelShowModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The guide view on a highway: the exit to take (its number and the direction it leads to) in
 * place of the road name.
 */
class HighwayGuideView(activity: Activity, parentView: View?, viewModelHost: RouteGuideUiContext?) :
    DefaultGuideView(activity, parentView, viewModelHost) {

    override fun roadText(model: GuidePanelShowModel): String? =
        if (model.exitId.isNullOrEmpty()) super.roadText(model)
        else listOfNotNull(model.exitId, model.exitDirectionName ?: model.exitName).joinToString(" ")
}
