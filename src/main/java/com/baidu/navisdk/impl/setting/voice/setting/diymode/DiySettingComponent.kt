package com.baidu.navisdk.impl.setting.voice.setting.diymode

import com.baidu.navisdk.api.setting.base.SettingComponent
import com.baidu.navisdk.api.setting.voice.diymode.IBNVoiceModeDiySettingGroup

/**
 * A custom voice mode setting that reads and writes its value per storage protocol (user type).
 */
abstract class DiySettingComponent<Value>(key: IBNVoiceModeDiySettingGroup.Type) :
    SettingComponent<IBNVoiceModeDiySettingGroup.Type, Value>(key) {

    abstract fun readValue(protocol: Int): Value

    abstract fun writeValue(value: Any?, protocol: Int)

    override fun getValue(userId: Int): Value = readValue(userId)

    override fun setValue(value: Value, userId: Int) = writeValue(value, userId)
}
