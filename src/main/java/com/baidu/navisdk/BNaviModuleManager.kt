package com.baidu.navisdk

import com.baidu.navisdk.comapi.setting.BNSettingManager

/**
 * What the host module tells the navigation slice.
 */
object BNaviModuleManager {

    /** The car plate number kept on this device. */
    @JvmStatic
    fun getCarNum(): String? = BNSettingManager.getCarPlateToLocal()
}
