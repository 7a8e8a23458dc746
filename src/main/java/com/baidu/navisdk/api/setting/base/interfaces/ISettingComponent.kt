package com.baidu.navisdk.api.setting.base.interfaces

/**
 * One setting under its key, read and written per user.
 */
interface ISettingComponent<Key : Any, Value> {

    val key: Key

    fun getValue(userId: Int): Value

    fun setValue(value: Value, userId: Int)

    /** The value for the default user (1). */
    fun get(): Value = getValue(1)

    fun set(value: Value) = setValue(value, 1)
}
