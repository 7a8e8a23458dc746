package com.baidu.navisdk.uiframe

import android.content.res.Configuration
import android.util.Pair
import android.view.View
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.framework.func.Func
import com.baidu.navisdk.framework.interfaces.ApiHandler
import com.baidu.navisdk.uiframe.state.UiStateContext

/**
 * The UI of a page: a main group over the root view and a sub group over each named view.
 * Groups are made by [createModuleRoot] when the frame is created and follow its lifecycle.
 */
abstract class ModularUiFrame(
    val name: String,
    context: UiStateContext,
    private val rootView: View?,
    vararg pairs: Pair<String, View>
) : Func<UiStateContext>(context) {

    private val views: Array<out Pair<String, View>> = pairs

    /** The main group, made on create. */
    var moduleGroup: UiModuleGroup<*>? = null
        private set

    /** The sub groups by name. */
    val moduleGroups = LinkedHashMap<String, UiModuleGroup<*>>()

    val uiContext: UiStateContext
        get() = context

    protected val mUiContext: UiStateContext?
        get() = context

    override fun getFuncName(): String = name

    /** Makes the group that owns the given view. */
    protected abstract fun createModuleRoot(moduleRoot: View?, moduleName: String): UiModuleGroup<*>

    /** Runs first on create, before the groups are made. */
    protected open fun onInitialize() {}

    fun getMainGroup(): UiModuleGroup<*>? = moduleGroup

    fun getRootGroup(): UiModuleGroup<*>? = moduleGroup

    fun getRootModule(): UiModuleGroup<*>? = moduleGroup

    fun getSubGroups(): Map<String, UiModuleGroup<*>> = moduleGroups

    fun getRootView(): View? = rootView

    /** Adds a group to the main group and fills it with [init]. */
    fun <G : UiModuleGroup<*>> addGroup(group: G, init: G.() -> Unit = {}): G {
        ensureGroups()
        moduleGroup?.addModule(group)
        group.init()
        return group
    }

    fun addComponent(group: UiModuleGroup<*>, module: UiModule<*>) {
        group.addModule(module)
    }

    fun addModule(module: UiModule<*>) {
        ensureGroups()
        moduleGroup?.addModule(module)
    }

    private fun ensureGroups() {
        if (moduleGroup != null) return
        moduleGroup = createModuleRoot(rootView, "")
        views.forEach { moduleGroups[it.first] = createModuleRoot(it.second, it.first) }
    }

    /** Answers a request with the first active module that handles it. */
    open fun dispatchApi(request: ApiRequest): ApiResult? {
        val groups = listOfNotNull(moduleGroup) + moduleGroups.values
        for (group in groups) {
            for (module in group.modules.values) {
                if (module is ApiHandler && module.getComponentName() == request.getTarget()) {
                    return module.handleApi(request)
                }
            }
        }
        return null
    }

    override fun create() {
        if (!isCreated) {
            onInitialize()
            ensureGroups()
        }
        super.create()
    }

    override fun attachChildren() {
        moduleGroup?.let { lifecycle.addObserver(it) }
        moduleGroups.values.forEach { lifecycle.addObserver(it) }
    }

    override fun detachChildren() {
        moduleGroup?.let { lifecycle.removeObserver(it) }
        moduleGroups.values.forEach { lifecycle.removeObserver(it) }
    }

    open fun onConfigurationChanged(newConfig: Configuration?) {
        val config = newConfig ?: context.applicationContext.resources.configuration
        if (rootView != null) {
            onConfigurationChanged(config, rootView, *views)
        }
        moduleGroup?.dispatchConfigurationChanged(config)
        moduleGroups.values.forEach { it.dispatchConfigurationChanged(config) }
    }

    fun handleConfigurationChanged(newConfig: Configuration?) = onConfigurationChanged(newConfig)

    /** Tells the frame that its views may have a new layout. */
    open fun onConfigurationChanged(newConfig: Configuration, rootView: View, vararg viewList: Pair<String, View>) {}
}
