/*
 * Hands out three PrefStore editors that share one store and keep keys apart by prefix: no prefix,
 * "motor_" and "truck_". Each editor is built lazily and then reused.
 */
package com.baidu.navisdk.impl.preferences

import com.baidu.navisdk.api.preferences.PreferencesService
import com.baidu.navisdk.api.preferences.interfacecs.PreferenceEditor
import com.baidu.navisdk.autoinject.annotation.Instance

/**
 * Description: 偏好存储门面实现（PreferencesService）。
 *
 *  按类型分组存储，底层由 [PrefStore] 实现：
 *  - 默认：无前缀
 *  - 摩托车：键加 "motor_" 前缀
 *  - 货车：键加 "truck_" 前缀
 */
@Instance
class PreferenceProvider : PreferencesService {

    /** 默认存储（无前缀） */
    private val defaultPrefs: PreferenceEditor by lazy { PrefStore() }
    /** 摩托车前缀存储 */
    private val motorEditor: PreferenceEditor by lazy { PrefStore("motor_") }
    /** 货车前缀存储 */
    private val truckEditor: PreferenceEditor by lazy { PrefStore("truck_") }

    override fun getEditor(): PreferenceEditor = defaultPrefs

    fun getMotorPrefs(): PreferenceEditor = motorEditor

    fun getTruckPrefs(): PreferenceEditor = truckEditor

    /**
     * Type 2 gives the motor editor and type 3 the truck editor, while 1 and every other value
     * fall back to the unprefixed store. The default editor with key "motor_x" reaches the same
     * entry as the motor editor with key "x".
     */
    override fun getEditorFor(type: Int): PreferenceEditor = when (type) {
        2 -> motorEditor
        3 -> truckEditor
        // 1 及其他类型走默认区
        else -> defaultPrefs
    }
}
