package com.baidu.navisdk.pronavi.icar.ui.guidepanel

import android.view.View
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.guidepanel.component.GuidePanelComponents.PanelVisibility

/**
 * The guide panel of a car screen, in the guide panel group under the name "GuidePanelICar"; its
 * lane line is added to it. The group shows and enables it as the guide panel mode changes.
 */
class RGGuidePanelICarComponent<C : RouteGuideUiContext>(context: C) : RGUiModuleGroup<C>(context), PanelVisibility {

    private var panelEnabled = true

    override fun getComponentName(): String = "GuidePanelICar"

    override fun setPanelVisible(visiable: Boolean) = setVisible(visiable && panelEnabled)

    override fun setPanelEnabled(enabled: Boolean) {
        panelEnabled = enabled
        if (!enabled) setVisible(false)
    }

    override fun getPanelState(): Int = if (isVisible()) View.VISIBLE else View.GONE
}
