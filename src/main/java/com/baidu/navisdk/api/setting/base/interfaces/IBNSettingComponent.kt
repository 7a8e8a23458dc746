package com.baidu.navisdk.api.setting.base.interfaces

/** A setting component under the name the custom voice mode uses. */
typealias IBNSettingComponent<Key, Value> = ISettingComponent<Key, Value>
