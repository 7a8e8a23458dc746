package com.baidu.navisdk.api.setting.base.interfaces

/**
 * A group of settings under keys of one kind; attached while in use.
 */
interface ISettingGroup<Key : Any> {

    fun onAttach() {}

    fun onDetach() {}
}
