package com.baidu.navisdk.api.setting.base.interfaces

/**
 * One setting under its key, read and written per user.
 */
interface ISettingComponent<Key : Any, Value> {

    val key: Key

    fun getValue(userId: Int): Value

    fun setValue(value: Value, userId: Int)
}
