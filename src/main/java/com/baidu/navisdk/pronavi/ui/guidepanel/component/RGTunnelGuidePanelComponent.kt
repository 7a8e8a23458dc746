/*
 * Shows the tunnel guidance panel in its own container and keeps it hidden while the
 * "EnlargeRoadmap" state is active. initView builds a single RGTunnelGuidePanel and reuses it
 * afterwards. Entering that state hides the panel. Leaving it shows the panel again only if the
 * base class reports the guide panel as shown.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel.component

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.guidepanel.component.base.RGBaseTunnelGuidePanelComponent
import com.baidu.navisdk.pronavi.ui.guidepanel.tunnel.RGTunnelGuidePanel

/**
 * 隧道引导面板
 **/
internal class RGTunnelGuidePanelComponent<C: RouteGuideUiContext>(context: C) : RGBaseTunnelGuidePanelComponent<C>(context) {

    override fun getComponentName(): String {
        return "RGTunnelGuidePanelComponent"
    }

    override fun findContainer(type: Int, root: View?): ViewGroup? {
        // Also stores the container in panelContainer for the base class; a missing root or id
        // stores null.
        return root?.findViewById<ViewGroup>(R.id.bnav_rg_guide_panel_tunnel_container).also { panelContainer = it }
    }

    override fun showPanelView() {
        if(context.isCurrentState("EnlargeRoadmap")){ // 放大图状态时不显示
            return
        }
        // Defers to the base class, which gets here only when "EnlargeRoadmap" is not the current
        // state.
        super.showPanelView()
    }

    override fun initView(type: Int, root: View?): View? {
        // 面板未创建时新建
        if (getTunnelPanel() == null) {
            setTunnelPanel(RGTunnelGuidePanel(context))
        }
        return getTunnelPanel()
    }

    override fun onStateChanged(
        state: String?,
        toState: String?,
        extra: Bundle?
    ) {
        super.onStateChanged(state, toState, extra)
        if (toState == "EnlargeRoadmap") {
            hidePanelView()
        }
    }

    override fun onStateRestored(
        state: String?,
        toState: String?,
        extra: Bundle?
    ) {
        super.onStateRestored(state, toState, extra)
        // Here state is the state being restored from, so this branch runs on leaving
        // "EnlargeRoadmap", not on entering it.
        if (state == "EnlargeRoadmap") {
            if (isGuidePanelShown()) {
                showPanelView()
            }
        }
    }
}
