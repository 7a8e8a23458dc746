/*
 * Supplies the tunnel guide panel's layout to TunnelBaseView and sets carLogoWidth from a
 * dimension resource at construction. initViews only calls the base class.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel.tunnel

import android.util.AttributeSet
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.guidepanel.tunnel.base.TunnelBaseView
import com.baidu.navisdk.util.jar.JarUtils

/**
 * 隧道导航引导面板
 */

internal class RGTunnelGuidePanel constructor(
    uiContext: RouteGuideUiContext,
 attrs: AttributeSet? = null, defStyleAttr: Int = 0):
    TunnelBaseView(uiContext, attrs, defStyleAttr) {
    // 车标显示宽度
    init {
        carLogoWidth =
            JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_tunnel_guide_carlogo_width)

    }

    override fun initViews(uiContext:RouteGuideUiContext) {
        super.initViews(uiContext)
    }

    /**
     * The layout the base class inflates for this panel.
     */
    override fun getPanelLayoutId(): Int = R.layout.nsdk_layout_rg_tunnel_guide_panel

}
