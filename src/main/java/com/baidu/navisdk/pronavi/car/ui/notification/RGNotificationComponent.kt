/*
 * Answers API requests for notification container views. For apiTypes 1 to 4, `createResult`
 * returns a view fetched from the `CommonDialog` singleton under the key `resultA`. Every other
 * type is left to the base component.
 */
package com.baidu.navisdk.pronavi.car.ui.notification

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.control.CommonDialog

open class RGNotificationComponent<C : RouteGuideUiContext>(context: C?) : RGUiComponent<C>(/* uiContext = */ context) {
    override fun getComponentName(): String {
        return "RGBottomNotification"
    }

    override fun createResult(api: ApiRequest): ApiResult? {
        // Types 3 and 4 map to the plain container and panel ids, while 1 and 2 map to their `_j`
        // variants. For example, apiType 2 returns the `bnav_rg_notification_panel_j` container.
        when (api.apiType) {
            3 ->
                return ApiResult.obtain().put("resultA", CommonDialog.getInstance().getContainer(R.id.bnav_rg_notification_container))
            1 ->
                return ApiResult.obtain().put("resultA", CommonDialog.getInstance().getContainer(R.id.bnav_rg_notification_container_j))
            4 ->
                return ApiResult.obtain().put("resultA", CommonDialog.getInstance().getContainer(R.id.bnav_rg_notification_panel))
            2 ->
                return ApiResult.obtain().put("resultA", CommonDialog.getInstance().getContainer(R.id.bnav_rg_notification_panel_j))
        }
        // Any apiType outside 1 to 4 falls through to the base implementation.
        return super.createResult(api)
    }
}
