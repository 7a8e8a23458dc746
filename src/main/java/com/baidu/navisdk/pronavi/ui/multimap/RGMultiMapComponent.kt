package com.baidu.navisdk.pronavi.ui.multimap

import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.model.HdEngineDataModel
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MapMode
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The guidance page's second map (the HD or overview map beside the main one): a frame in its
 * container, laid out and shadowed by [mapLayoutStyle]. A page's variant sets its style with
 * [applyShadowStyle] and places the map in [updateLayoutParams]. The frame shows only while the
 * map is split in two (the map type [MapMode.SPLIT]).
 */
open class RGMultiMapComponent<C : RouteGuideUiContext>(uiContext: C) : RGUiComponent<C>(uiContext) {

    protected var mapLayoutStyle: RGMultiMapShadowStyle = RGMultiMapShadowStyle(
        uiContext.activity, R.drawable.nsdk_rg_hd_view_shadow, R.drawable.nsdk_rg_map_view_land_shadow
    )
        private set

    /** The frame the second map shows in, once the view is built. */
    protected var multiMapContainer: FrameLayout? = null
        private set

    fun applyShadowStyle(style: RGMultiMapShadowStyle) {
        mapLayoutStyle = style
        updateLayoutParams()
    }

    override fun getContainerViewId(): Int = R.id.bnav_rg_multi_map_container

    override fun initView(type: Int, root: View?): View? {
        val frame = FrameLayout(context.activity)
        frame.layoutParams = FrameLayout.LayoutParams(0, 0)
        frame.visibility = View.GONE
        multiMapContainer = frame
        updateLayoutParams()
        return frame
    }

    /** Places the map at the top start corner, sized for the HD map in portrait. */
    open fun updateLayoutParams() {
        val container = multiMapContainer ?: return
        val params = container.layoutParams as? FrameLayout.LayoutParams ?: return
        val isHd = context.getOrientation() != Configuration.ORIENTATION_LANDSCAPE
        params.width = mapLayoutStyle.getMapWidth(isHd)
        params.height = mapLayoutStyle.getMapHeight(isHd)
        params.gravity = Gravity.START or Gravity.TOP
        params.leftMargin = mapLayoutStyle.leftMargin
        container.setBackgroundResource(mapLayoutStyle.getBackgroundRes(isHd))
        container.requestLayout()
    }

    override fun observeLiveData() {
        super.observeLiveData()
        context.getLogicModel(HdEngineDataModel::class.java)?.mapTypeLiveData?.observe(this) {
            multiMapContainer?.visibility = if (it?.mapMode == MapMode.SPLIT) View.VISIBLE else View.GONE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        updateLayoutParams()
    }
}
