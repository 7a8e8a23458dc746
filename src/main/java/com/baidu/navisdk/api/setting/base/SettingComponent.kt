package com.baidu.navisdk.api.setting.base

import com.baidu.navisdk.api.setting.base.interfaces.ISettingComponent

/**
 * A setting stored under its key; subclasses read and write the value where it is kept.
 */
abstract class SettingComponent<Key : Any, Value>(override val key: Key) : ISettingComponent<Key, Value>
