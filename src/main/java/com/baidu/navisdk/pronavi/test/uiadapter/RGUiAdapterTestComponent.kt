/*
 * Shows a test guide panel in the small-screen guide panel container. createView makes one
 * TestScreenAdapterView the first time it gets a root, inflates it into that root through the
 * context's uiAdapterWrapper, and scales it. onConfigurationChanged scales the same view again, so
 * the sizes follow the current adapter after rotation.
 */
package com.baidu.navisdk.pronavi.test.uiadapter

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * 组件名称：UIAdapter测试组件
 */
class RGUiAdapterTestComponent protected constructor() :
    RGUiComponent<RouteGuideUiContext>(null) {

    // Mark: UI对象
    /**
     * 适配视图
     */
    private var adapterView: TestScreenAdapterView? = null

    override fun getComponentName(): String {
            return "RGUiAdapterTestComponent"
        }

    /**
     * 处理系统配置变化，一般是屏幕旋转会触发
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adapterView?.adaptSizes(mContext.uiAdapterWrapper)
    }

    // Mark: 子类定制实现
    override fun createView(id: Int, root: View?): View? {
        super.createView(id, root)
        // The adapter view is made once and reused by later createView calls; when no root is
        // given, none is made.
        if (adapterView == null && root != null) {
            adapterView = TestScreenAdapterView(mContext.activity)
        }
        // A null root returns null here, before anything is inflated; a non-null root is cast to
        // ViewGroup.
        val returnView = adapterView?.inflateView(
            mContext.activity, (root ?: return null) as ViewGroup,
            mContext.uiAdapterWrapper
        )
        // Sizes are applied right after inflation, so the first layout already uses the scaled
        // values.
        adapterView?.adaptSizes(mContext.uiAdapterWrapper)
        return returnView
    }

    override fun getContainerId(): Int {
        // 返回组件UI需要添加到的容器ID
        return R.id.bnav_rg_small_screen_guide_panel_container
    }

    override fun onRelease() {
        super.onRelease()
    }
}
