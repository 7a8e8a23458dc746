package com.baidu.navisdk.module.powersavemode

import com.baidu.navisdk.comapi.setting.BNCommSettingManager

/**
 * Follows the user's power-save mode (0, 1 or 2) into the common settings, where the guidance and
 * its statistics read it.
 */
class PowerSaveManager private constructor() {

    fun onPowerSaveModeChanged(mode: Int) {
        BNCommSettingManager.getInstance().setPowerSaveMode(mode)
    }

    companion object {
        private val instance = PowerSaveManager()

        @JvmStatic
        fun get(): PowerSaveManager = instance
    }
}
