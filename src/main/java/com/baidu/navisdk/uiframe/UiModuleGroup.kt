package com.baidu.navisdk.uiframe

import android.content.res.Configuration
import android.view.View
import com.baidu.navisdk.framework.ActivityBizContext

/**
 * A module that holds modules: they observe its lifecycle and build their views inside its
 * view. Any page context of type C can use a group made for a wider context type.
 */
abstract class UiModuleGroup<in C : ActivityBizContext>(context: ActivityBizContext, view: View? = null) :
    UiModule<ActivityBizContext>(context, view) {

    /** The modules by name, in the order they were added. */
    val modules = LinkedHashMap<String, UiModule<*>?>()

    open fun getModuleName(): String = getGroupName()

    open fun getGroupName(): String = getName()

    override fun getComponentName(): String = getModuleName()

    /** Adds the module; once this group is created it follows at once. */
    fun addModule(module: UiModule<*>) {
        modules[module.getComponentName()] = module
        module.setParentView(view ?: parentView)
        if (isCreated) {
            lifecycle.addObserver(module)
        }
    }

    fun removeModule(module: UiModule<*>) {
        modules.remove(module.getComponentName())
        lifecycle.removeObserver(module)
    }

    fun getModule(name: String): UiModule<*>? = modules[name]

    override fun attachChildren() {
        modules.values.forEach {
            if (it != null) {
                it.setParentView(view ?: parentView)
                lifecycle.addObserver(it)
            }
        }
    }

    override fun detachChildren() {
        modules.values.forEach { if (it != null) lifecycle.removeObserver(it) }
    }

    override fun dispatchConfigurationChanged(newConfig: Configuration?) {
        super.dispatchConfigurationChanged(newConfig)
        modules.values.forEach { it?.dispatchConfigurationChanged(newConfig) }
    }
}
