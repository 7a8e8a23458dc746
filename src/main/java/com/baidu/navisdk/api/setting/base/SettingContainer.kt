/*
 * Keeps two key-indexed maps inside one settings group: components, stored under their own key,
 * and child groups, stored under a key the caller supplies.
 */
package com.baidu.navisdk.api.setting.base

import com.baidu.navisdk.api.setting.base.interfaces.ISettingComponent
import com.baidu.navisdk.api.setting.base.interfaces.ISettingGroup

open class SettingContainer<Key : Any> : ISettingGroup<Key> {

    private val components = HashMap<Key, ISettingComponent<Key, *>>()

    private val groups = HashMap<Key, ISettingGroup<*>>()

    open fun onInit(){}

    override fun onAttach() {
        super.onAttach()
    }

    fun getSettingComponent(key: Key): ISettingComponent<Key, *>? {
        return components[key]
    }

    fun registerComponent(settingComponent: ISettingComponent<Key, *>) {
        // The entry is stored under the component's own key property, so registering a second
        // component with the same key replaces the first.
        components[settingComponent.key] = settingComponent
    }

    /**
     * As with components, putting a group under an existing key overwrites the earlier group.
     */
    fun putGroup(key: Key, group: ISettingGroup<*>) {
        groups[key] = group
    }

    fun getGroup(key: Key): ISettingGroup<*>? {
        return groups[key]
    }

    override fun onDetach() {
        super.onDetach()
    }

}
