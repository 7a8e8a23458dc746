package com.baidu.navisdk.pronavi.icar.ui.guidepanel

import android.view.View
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.guidepanel.component.GuidePanelComponents.PanelVisibility

/**
 * The tunnel guide panel of a car screen, in the guide panel group, which shows it in tunnels.
 */
class RGICarTunnelGuidePanelComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context), PanelVisibility {

    private var panelEnabled = true

    override fun setPanelVisible(visiable: Boolean) = setVisible(visiable && panelEnabled)

    override fun setPanelEnabled(enabled: Boolean) {
        panelEnabled = enabled
        if (!enabled) setVisible(false)
    }

    override fun getPanelState(): Int = if (isVisible()) View.VISIBLE else View.GONE
}
