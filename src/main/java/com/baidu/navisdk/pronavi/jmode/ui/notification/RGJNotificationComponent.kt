/*
 * Handles notification API calls. Two request types return containers from the CommonDialog
 * singleton under the key resultA, and every other type goes to the base notification component,
 * which is constructed with a null argument.
 */
package com.baidu.navisdk.pronavi.jmode.ui.notification

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.car.ui.notification.RGNotificationComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.control.CommonDialog

class RGJNotificationComponent<C : RouteGuideUiContext> protected constructor()
    : RGNotificationComponent<C>(null) {

    override fun handleApi(api: ApiRequest): ApiResult? {
        // Type 2 selects the notification panel container and type 1 the notification container.
        val resultDialog = when (api.getApiType()) {
            2 -> {
                CommonDialog.getInstance().getContainer(R.id.bnav_rg_notification_panel_j)
            }
            1 -> {
                CommonDialog.getInstance().getContainer(R.id.bnav_rg_notification_container_j)
            }
            else -> return super.handleApi(api)
        }
        return ApiResult.create().put("resultA", resultDialog)
    }
}
