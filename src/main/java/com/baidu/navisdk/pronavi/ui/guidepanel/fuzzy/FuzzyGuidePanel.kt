package com.baidu.navisdk.pronavi.ui.guidepanel.fuzzy

import android.content.Context
import android.view.ViewGroup
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.GuidePanelShowModel
import com.baidu.navisdk.ui.routeguide.mapmode.subview.NormalSimpleGuidePanel

/** The simple mode's panel while the route ahead is not certain: a hint in place of the road. */
class FuzzyGuidePanel(context: Context, container: ViewGroup?) : NormalSimpleGuidePanel(context, container) {

    override fun roadText(model: GuidePanelShowModel): String? =
        if (isEmpty(model.loadingContent)) super.roadText(model) else model.loadingContent
}
