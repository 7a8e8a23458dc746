package com.baidu.navisdk.ui.routeguide.mapmode.subview

import android.content.Context
import android.view.ViewGroup
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.GuidePanelShowModel
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView

/** The simple mode's panel on a highway: the exit to take in place of the road. */
class HighwayGuidePanel(context: Context, container: ViewGroup?, subView: RouteGuideSubView?) :
    NormalSimpleGuidePanel(context, container, subView) {

    override fun roadText(model: GuidePanelShowModel): String? =
        if (isEmpty(model.exitId)) super.roadText(model)
        else listOfNotNull(model.exitId, model.exitDirectionName ?: model.exitName).joinToString(" ")
}
