/*
 * Stateless helpers for route guidance: resource dimensions in pixels, screen orientation, API
 * calls through an optional logic context, mode-to-string mapping and plate lookup by vehicle
 * mode. Orientation is resolved by precedence: a locked orientation wins, then a pending
 * recommended value, then the saved setting.
 */
package com.baidu.navisdk.ui.routeguide.utils

import com.baidu.navisdk.BNaviModuleManager
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.api.plate.PlateApi
import com.baidu.navisdk.api.plate.data.PlateInfo2
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.comapi.setting.SettingParams
import com.baidu.navisdk.module.motorbike.MotorbikeNaviUtils
import com.baidu.navisdk.module.trucknavi.TruckNaviUtils
import com.baidu.navisdk.pronavi.data.model.RecommendSwitchModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.util.DeviceUtils
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils

object RouteGuideUtils2 {
    fun getDimension(resourceId: Int): Float {
        // getDimensionPixelOffset truncates to whole pixels before the float conversion, so 12.7px
        // becomes 12.0.
        return JarUtils.getResources().getDimensionPixelOffset(resourceId).toFloat()
    }

    @SettingParams.ScreenOrientation
    fun getCurrentScreenOrientation(): Int {
        // A locked orientation returns 0 straight away, before any pending or saved value is
        // checked.
        if (DeviceUtils.isOrientationLocked()) {
            return 0
        }
        // Each link in the chain is null-safe, so a missing manager, uiContext, model or value
        // falls through to the saved setting.
        val pendingOrientation =
            RouteGuideManager.getInstance()?.uiContext?.getLogicModel(
                RecommendSwitchModel::class.java
            )?.pendingIndex?.value
        if (pendingOrientation != null) {
            return pendingOrientation
        }
        return BNCommSettingManager.getInstance().screenOrientationMode
    }

    // 通过逻辑上下文发起接口调用，上下文为空时返回 null
    @JvmOverloads
    fun requestApi(
        logicContext: BaseLogicContext?,
        tag: String,
        what: Int,
        arg1: Any? = null,
        arg2: Any? = null,
        arg3: Any? = null
    ): ApiResult? {
        // Arguments left out default to null; @JvmOverloads gives Java callers the overloads with
        // three to six parameters.
        return logicContext?.sendApi(tag, what, arg1, arg2, arg3)
    }

    /** Sends command [what] to the logic service [tag] of the page. */
    fun dispatchCommand(logicContext: BaseLogicContext?, tag: String, what: Int): ApiResult? =
        requestApi(logicContext, tag, what)

    fun mapModeToString(mode: Int): String {
        // 0 and 1 both map to "0", 2 to "1" and 3 to "2"; any other value becomes its decimal
        // text, so 5 gives "5" and -1 gives "-1".
        if (mode == 0 || mode == 1) {
            return "0"
        } else if (mode == 2) {
            return "1"
        } else if (mode == 3) {
            return "2"
        }
        return mode.toString() + ""
    }

    /**
     * 获取限行车牌号
     *
     * @return 限行车牌号
     */
    fun getPlate(mode: Int, carNo: Int): String? {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e("RGInnerUtil", "getPlate:" + mode + ", " + carNo + " ")
        }
        // Mode 1 with carNo 1 reads the PlateInfo2 entry fetched with 1, and any other carNo uses
        // BNaviModuleManager; modes 2 and 3 ask the motorbike and truck helpers; any other mode
        // gives null.
        when (mode) {
            1 -> {
                if (carNo == 1) {
                    return PlateApi.INSTANCE.getApi().getPlateInfo(
                        PlateInfo2::class.java, 1).plateNumber
                } else {
                    return BNaviModuleManager.getCarNum()
                }
            }

            2 -> return MotorbikeNaviUtils.getPlateNumber()
            3 -> return TruckNaviUtils.getPlateNumber()
        }
        return null
    }

    @SettingParams.ScreenOrientation
    fun getSettingScreenOrientation(): Int {
        // Unlike getCurrentScreenOrientation, this ignores any pending recommended orientation and
        // reports only the lock or the saved setting.
        if (DeviceUtils.isOrientationLocked()) return 0
        return BNCommSettingManager.getInstance().screenOrientationMode
    }
}
