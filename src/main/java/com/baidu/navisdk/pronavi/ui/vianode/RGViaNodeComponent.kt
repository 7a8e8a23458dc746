/*
 * Routes two API requests to the via-node panel. One request hides the panel through the
 * route-guide controller. The other first asks the enlarge-road-map component whether it is
 * showing. Only if it is not does it send false to the offline component and then show the panel.
 * Both requests are still passed to the base handleApi, whose result is returned.
 */
package com.baidu.navisdk.pronavi.ui.vianode

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController

class RGViaNodeComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context) {
    override fun getComponentName(): String = "RGViaNodeComponent"

    private fun resetRouteGuide() {
        RouteGuideController.getInstance().hideViaNodePanel()
    }

    private fun isEnlargeMapShowing(): Boolean {
        // A null reply or a missing "resultA" counts as not showing, so the panel is then shown.
        return context.apiCenter.target("RGEnlargeRoadMapComponent").api(10008).send()?.getResult("resultA", false) ?: false
    }

    private fun showOfflineIfNeeded() {
        if (isEnlargeMapShowing()) { // 放大图显示时不处理
            return
        }
        context.apiCenter.target("RGOfflineComponent").api(10102).param(false).send()
        RouteGuideController.getInstance().showViaNodePanel()
    }

    override fun handleApi(api: ApiRequest): ApiResult? {
        when (api.getApiId()) {
            10101 -> {
                resetRouteGuide()
            }
            10100 -> {
                showOfflineIfNeeded()
            }
        }
        return super.handleApi(api)
    }
}
