/*
 * Offers a button that hands a route-planning request for the current destination to the host
 * through AccountManager. The button is visible only when the page name is the destination
 * recommendation panel. Visibility is recomputed on refresh and on configuration change, and the
 * click listener is attached on each show. A click reads the destination POI from GlobalDataModel,
 * converts its coordinates to Mercator, and builds a baidumap direction URI that is sent under the
 * "url" key of a Bundle.
 */
package com.baidu.navisdk.trafficlightcruise.ui.component.backtoend

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import com.baidu.navisdk.api.location.LocationApi
import com.baidu.navisdk.cruise.ui.component.CruiseComponent
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.framework.data.model.global.GlobalDataModel
import com.baidu.navisdk.model.datastruct.LocationData
import com.baidu.navisdk.trafficlightcruise.ui.TLCruiseUiContext
import com.baidu.navisdk.util.common.CoordinateConverter
import com.baidu.navisdk.util.common.LogModule
import java.net.URLEncoder

/**
 * 返回起点\终点按钮
 */
class TLCruiseBackToOriginEndBtnComponent(context: TLCruiseUiContext) :
    CruiseComponent<TLCruiseUiContext>(context) {

    private var backToOriginButton: View? = null

    override fun getComponentName() = "CruiseBackToOriginEndComponent"


    /**
     * 获取返回按钮id
     */
    private val btnId: Int
        get() = R.id.bnav_back_to_origin_end_btn


    /**
     * 更新view
     */
    private fun updateVisibility() {
        // Any other page name hides the button with GONE.
        backToOriginButton?.visibility =
            if (mContext.getPageName() == "navirouteguide_destrecpanel") {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    private fun onButtonClick(view: View) {
        openBaiduMapRoute()
    }

    private fun openBaiduMapRoute() {
        //打开地图路线规划参数
        val paramBuilder = StringBuilder()
        val destDetailInfo =
            context.getGlobalModel(GlobalDataModel::class.java).getDestDetailInfo()
        // With no destination info or no main POI node, nothing is sent.
        if (destDetailInfo != null) {
            val destMainPoiNode = destDetailInfo.destMainPoiNode
            if (destMainPoiNode != null) {
                if (LogModule.CRUISE.isLoggable()) {
                    LogModule.CRUISE.e(
                            logTag,
                            "backToOriginEnd->destMainPoiNode=$destMainPoiNode",
                    )
                }
                val uid: String? = destMainPoiNode.getUID()
                val name: String? = destMainPoiNode.getName()
                // Converts the E6 GCJ-02 position; missing MCx_D or MCy_D keys fall back to 0.0.
                val bundle =
                    CoordinateConverter.gcj02E6ToMc(destMainPoiNode.getLongitudeE6(), destMainPoiNode.getLatitudeE6())
                val longitude: Double = bundle.getDouble("MCx_D", 0.0)
                val latitude: Double = bundle.getDouble("MCy_D", 0.0)
                // 目的地
                paramBuilder.append("baidumap://map/direction?")
                if (uid != null && uid.length > 0) {
                    val currentLocation: LocationData? =
                        LocationApi.Companion.getInstance().getLocationData()
                    // The origin is optional: with no location fix, the URI carries only
                    // destination parameters.
                    if (currentLocation != null) {
                        // 起点
                        val originMc = CoordinateConverter.gcj02ToBd09mc(currentLocation.longitude, currentLocation.latitude)
                        paramBuilder.append(
                                "&origin=name:我的位置" + "|latlng:" + originMc.getDouble("MCy_D", 0.0) + "," + originMc.getDouble("MCx_D", 0.0)
                        )
                    }
                    // 终点
                    paramBuilder.append("&destination=name:")
                    // The name is URL-encoded as UTF-8, so "Main St" becomes "Main+St"; a null
                    // name becomes the text "null".
                    paramBuilder.append(URLEncoder.encode(name.toString(), "UTF-8"))
                    paramBuilder.append("|latlng:")
                    paramBuilder.append(latitude)
                    paramBuilder.append(",")
                    paramBuilder.append(longitude)
                    paramBuilder.append("&")
                    paramBuilder.append("destination_uid=$uid")
                    paramBuilder.append("&")
                    paramBuilder.append("coord_type=bd09mc")
                    paramBuilder.append("&")
                    paramBuilder.append("from_baidumap=true")
                }
                val bundle1 = Bundle()
                bundle1.putString("url", paramBuilder.toString())
                // Sent whenever a main POI node exists, whether or not the destination parameters
                // were added.
                AccountManager.sendCommand(15, bundle1)
            }
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateVisibility()
    }

    override fun bindViews(rootId: Int, rootView: View?): View? {
        backToOriginButton = rootView?.findViewById(btnId)
        return backToOriginButton
    }

    override fun onShow() {
        super.onShow()
        // The listener is set on show, not in bindViews, so a button that is bound but never shown
        // has no click handler.
        backToOriginButton?.setOnClickListener { onButtonClick(it) }
    }

    override fun onRefresh() {
        super.onRefresh()
        // onShow does not recompute visibility; it changes only on refresh or configuration
        // change.
        updateVisibility()
    }
}
