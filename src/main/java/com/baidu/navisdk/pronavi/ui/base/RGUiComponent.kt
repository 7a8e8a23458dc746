package com.baidu.navisdk.pronavi.ui.base

import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.base.MapEventSource
import com.baidu.navisdk.pageframe.ui.BNUiModule
import com.baidu.navisdk.pageframe.ui.PageUiContext

/**
 * A component of the navigation page. When its group creates it, it builds its view into its
 * container, registers under its component name in the page's api center (so that
 * `getApiCenter().component(name)` reaches [handleApi]), observes its view models and enters;
 * show and hide toggle its view; destroy exits, releases and unregisters it. The page's events
 * (foreground, state changes, map updates…) reach it through its [com.baidu.navisdk.pronavi.state.RGUiStateModuleGroup].
 */
@Suppress("UNCHECKED_CAST")
abstract class RGUiComponent<C : PageUiContext>(uiContext: C?) : BNUiModule<C>(uiContext as C) {

    override val context: C
        get() = super.context as C

    val mContext: C
        get() = context

    val activityContext: C
        get() = context

    override fun getUiContext(): C = context

    fun getPageContext(): C = context

    /** The root view this component was attached to; the group's view unless set. */
    var rootViewGroup: ViewGroup? = null
        get() = field ?: (parentView as? ViewGroup)

    private var visible = true

    //region names
    override fun getComponentName(): String = getName()

    override fun getName(): String = javaClass.simpleName

    open fun getViewName(): String = getComponentName()
    //endregion

    //region views: each spelling hands on to the next, the last to the container id lookup
    override fun getContainerView(index: Int, parentView: View?): ViewGroup? = findContainer(index, parentView)

    override fun findContainer(type: Int, root: View?): ViewGroup? = createContainer(type, root)

    open fun createContainer(type: Int, cont: View?): ViewGroup? = createContainerView(type, cont)

    override fun createContainerView(viewId: Int, parent: View?): ViewGroup? = attachRootView(viewId, parent)

    open fun attachRootView(tabId: Int, tabRootView: View?): ViewGroup? = bindContainerView(tabId, tabRootView)

    open fun bindContainerView(screenOrientation: Int, inflate: View?): ViewGroup? = toViewGroup(screenOrientation, inflate)

    open fun toViewGroup(type: Int, container: View?): ViewGroup? = super.findContainer(getContainerId(), container)

    override fun getContainerId(): Int = getContainerViewId()

    open fun getContainerViewId(): Int = 0

    override fun createContentView(index: Int, parentView: View?): View? = createView(index, parentView)

    override fun createView(type: Int, cont: View?): View? = onCreateView(type, cont)

    override fun onCreateView(type: Int, view: View?): View? = initView(type, view)

    open fun initView(type: Int, root: View?): View? = null
    //endregion

    //region lifecycle
    override fun create() {
        if (isCreated) return
        super.create()
        context.registerApi(getComponentName(), this)
        onAttach()
        onEnter()
    }

    override fun destroy() {
        if (!isCreated) return
        onExit()
        onDetach()
        super.destroy()
        onRelease()
        context.unregisterApi(getComponentName())
    }

    /** Runs once the component is created, before it observes its models. */
    override fun onInit() = onInitialize()

    open fun onInitialize() {}

    override fun observeViewModels() = observeViewModel()

    open fun observeViewModel() = observeViaData()

    open fun observeViaData() {}

    /** Runs last on create: the component's view and models are ready. */
    open fun onEnter() {}

    /** Runs first on destroy. */
    open fun onExit() = onLeave()

    open fun onLeave() {}

    /** Runs after destroy: drop what the component holds. */
    protected open fun onRelease() {}

    /** Runs on create once the component is registered, before onEnter. */
    open fun onAttach() {}

    /** Runs on destroy after onExit. */
    open fun onDetach() {}

    /** The page events the component watches, and those among them that make it enter. */
    open val observedEventNames: Array<String> get() = getSubscribedEvents() ?: emptyArray()

    open val enterEventNames: Array<String> get() = emptyArray()
    //endregion

    //region visibility
    fun show() {
        setVisible(true)
    }

    fun hide() {
        setVisible(false)
    }

    fun isVisible(): Boolean = visible && isCreated

    fun setVisible(show: Boolean) {
        if (visible == show) return
        visible = show
        (view ?: containerView)?.visibility = if (show) View.VISIBLE else View.GONE
        if (show) onShow() else onHide()
        if (show) onAppear() else onDisappear()
        onVisibilityChanged(show)
    }

    override fun onShow() {}

    open fun onHide() {}

    open fun onVisibilityChanged(visible: Boolean) {}

    /** Runs after onShow, when the component has become visible. */
    open fun onAppear() {}

    /** Runs after onHide. */
    open fun onDisappear() {}
    //endregion

    //region api: each spelling hands on to the next
    override fun handleApi(request: ApiRequest): ApiResult? = handleApiCall(request)

    open fun handleApiCall(api: ApiRequest): ApiResult? = onApiCall(api)

    open fun onApiCall(api: ApiRequest): ApiResult? = execute(api)

    open fun execute(api: ApiRequest): ApiResult? = createResult(api)

    open fun createResult(api: ApiRequest): ApiResult? = null
    //endregion

    //region page events, handed on by the component's group
    open fun onForeground() = onEnterForeground()

    open fun onEnterForeground() {}

    open fun onBackground() {}

    open fun onInactive() {}

    /** The navigation page came back to the top; [data] is what the page that left handed on. */
    open fun restoreFromPage(data: Bundle?) {}

    open fun onNavPageToBackground() {}

    open fun onStatusVisible(visible: Boolean) {}

    /** [enabled] true turns animations off (the page's "disable animation" flag). */
    open fun onAnimatorEnabledChanged(enabled: Boolean) {}

    /** The page events at which this component is made; it is made with its group ("onCreate"). */
    open fun getSubscribedEvents(): Array<String>? = null

    /** A state the page entered, as an event named after the state. */
    open fun onEvent(eventType: String?, eventName: String?, bundle: Bundle?) {}

    open fun onEnterFsm(fromState: String?, toState: String?, actionParam: Bundle?) {
        onEvent("enter", toState, actionParam)
        onStateChange(fromState ?: "", toState ?: "", actionParam)
    }

    /** The page went from [fromState] to [toState]. */
    open fun onStateChange(fromState: String, toState: String, bundle: Bundle?) {}

    open fun onLeaveFsm(fromState: String?, toState: String?, actionParam: Bundle?) {}

    open fun update(source: MapEventSource?, type: Int, status: Int, args: Any?) {}

    /** True when the component consumed the sub status. */
    open fun receiveNaviSubStatus(msg: Message): Boolean = false
    //endregion
}
