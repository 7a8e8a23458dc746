package com.baidu.navisdk.pronavi.state

import android.os.Bundle
import android.os.Message
import android.view.View
import androidx.lifecycle.Lifecycle
import com.baidu.navisdk.comapi.base.MapEventSource
import com.baidu.navisdk.pageframe.ui.BNUiModuleGroup
import com.baidu.navisdk.pageframe.ui.PageUiContext
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.uiframe.UiModule

/**
 * A module group of the navigation page: the page's frame hands it the page events (foreground,
 * background, state changes, map updates, sub status…) and it passes each on to its created
 * components and nested groups, in the order they were added.
 */
abstract class RGUiStateModuleGroup<C : PageUiContext>(context: C, view: View? = null) :
    BNUiModuleGroup(context, view) {

    /** The child modules by name, in the order they were added. */
    fun getChildModules(): Map<String, UiModule<*>?> = modules

    @Suppress("UNCHECKED_CAST")
    override val context: C
        get() = super.context as C

    /** The page context, for the components added to this group. */
    fun uiContext(): C = context

    override fun getUiContext(): C = context

    /** The orientation of the page's configuration. */
    val orientation: Int
        get() = context.activity.resources.configuration.orientation

    /** Runs once the group's view is built: the group attaches its parts and binds its panel. */
    protected open fun onAttach() {}

    protected open fun bindPanelState() {}

    override fun onViewCreated() {
        super.onViewCreated()
        onAttach()
        bindPanelState()
    }

    /** Whether the group keeps its views while the page is in the background. */
    open fun keepsBackground(): Boolean = true

    /** Views that stand for the group's area (for the page's view bounds). */
    open fun getFeatureViews(): Array<View>? = null

    protected open fun pausePanel() {}

    protected open fun resumePanel() {}

    override fun onPause() {
        super.onPause()
        pausePanel()
    }

    override fun onResume() {
        super.onResume()
        resumePanel()
    }

    /** Runs [action] on each child that is at least created: components and nested groups. */
    private fun forEachActive(action: (RGUiComponent<*>?, RGUiStateModuleGroup<*>?) -> Unit) {
        modules.values.forEach {
            if (it != null && it.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                when (it) {
                    is RGUiComponent<*> -> action(it, null)
                    is RGUiStateModuleGroup<*> -> action(null, it)
                }
            }
        }
    }

    protected open fun onForeground() {}
    protected open fun onBackground() {}
    protected open fun onInactive() {}
    protected open fun onNavPageToTop(bundle: Bundle?) {}
    protected open fun onNavPageToBackground() {}
    protected open fun onStatusVisible(visible: Boolean) {}
    protected open fun onAnimatorEnabledChanged(enabled: Boolean) {}
    protected open fun onEnterState(orgState: String?, destState: String?, params: Bundle?) {}
    protected open fun onExitState(orgState: String?, destState: String?, params: Bundle?) {}
    protected open fun handleSubStatus(msg: Message): Boolean = false

    fun dispatchForeground() {
        onForeground()
        forEachActive { c, g -> c?.onForeground(); g?.dispatchForeground() }
    }

    fun dispatchBackground() {
        onBackground()
        forEachActive { c, g -> c?.onBackground(); g?.dispatchBackground() }
    }

    fun dispatchInactive() {
        onInactive()
        forEachActive { c, g -> c?.onInactive(); g?.dispatchInactive() }
    }

    fun dispatchNavPageToTop(bundle: Bundle?) {
        onNavPageToTop(bundle)
        forEachActive { c, g -> c?.restoreFromPage(bundle); g?.dispatchNavPageToTop(bundle) }
    }

    fun dispatchNavPageToBackground() {
        onNavPageToBackground()
        forEachActive { c, g -> c?.onNavPageToBackground(); g?.dispatchNavPageToBackground() }
    }

    fun dispatchStatusVisible(visible: Boolean) {
        onStatusVisible(visible)
        forEachActive { c, g -> c?.onStatusVisible(visible); g?.dispatchStatusVisible(visible) }
    }

    /** [disable] true turns the page's animations off. */
    fun dispatchDisableAnimation(disable: Boolean) {
        onAnimatorEnabledChanged(!disable)
        forEachActive { c, g -> c?.onAnimatorEnabledChanged(!disable); g?.dispatchDisableAnimation(disable) }
    }

    fun dispatchEnterState(orgState: String?, destState: String?, params: Bundle?) {
        onEnterState(orgState, destState, params)
        forEachActive { c, g -> c?.onEnterFsm(orgState, destState, params); g?.dispatchEnterState(orgState, destState, params) }
    }

    fun dispatchExitState(orgState: String?, destState: String?, params: Bundle?) {
        onExitState(orgState, destState, params)
        forEachActive { c, g -> c?.onLeaveFsm(orgState, destState, params); g?.dispatchExitState(orgState, destState, params) }
    }

    /** A map event, passed on to every created child. */
    open fun update(source: MapEventSource?, type: Int, status: Int, args: Any?) {
        forEachActive { c, g -> c?.update(source, type, status, args); g?.update(source, type, status, args) }
    }

    /** True when this group or one of its children consumed the sub status. */
    fun dispatchNaviSubStatus(msg: Message): Boolean {
        var handled = handleSubStatus(msg)
        forEachActive { c, g ->
            if (c?.receiveNaviSubStatus(msg) == true || g?.dispatchNaviSubStatus(msg) == true) handled = true
        }
        return handled
    }
}
